/*
 * Submits a bug report for a BugReportFrame away from the Swing thread. It first asks the report
 * service whether a report may be sent. It then renders the frame's content over the screenshot
 * area, encodes that as PNG and submits it with the frame's fields. Every outcome, including any
 * exception, ends by setting the frame's message and repainting, which is how progress reaches the
 * user.
 */
package src.frame;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import src.report.client.ReportService;
import src.report.protocol.BugReply;

final class ReportThread extends Thread {
    private BugReportFrame frame;

    ReportThread(BugReportFrame frame) {
        this.frame = frame;
    }

    public final void run() {
        try {
            // A null reply counts as a connection failure and stops before any image work.
            BugReply reply = ReportService.getInstance().checkStatus();

            if (reply == null) {
                frame.message = "Connection error... please try again later.";
                frame.repaint();
                return;
            }

            System.out.println("Response: " + reply);

            // A refusal with a positive wait shows the seconds left; a wait of zero or less gives
            // a general retry message.
            if (!reply.isAllowed()) {
                if (reply.getWaitSeconds() > 0) {
                    frame.message = "Please wait more "
                            + reply.getWaitSeconds()
                            + " second(s) to submit another report.";
                    frame.repaint();
                    return;
                } else {
                    frame.message = "You cannot submit a report right now, please try again later.";
                    frame.repaint();
                    return;
                }
            }

            frame.message = "Contacting Server, please wait...";
            frame.repaint();

            // Fetch Image data;
            BufferedImage rendered = new BufferedImage(
                    frame.screenShot.getWidth() + 8,
                    frame.screenShot.getHeight() + 20, BufferedImage.TYPE_INT_ARGB);

            // The canvas is 8 wider and 20 taller than the screenshot, so content painted at the
            // frame's offsets lands where it does on screen. The hint is painted first and the
            // child components, such as placed comments, over it.
            BugReportPanel pane = (BugReportPanel) frame.getContentPane();

            pane.paintHint(rendered.getGraphics());
            frame.getContentPane().paintComponents(rendered.getGraphics());
            BufferedImage image = new BufferedImage(
                    frame.screenShot.getWidth(),
                    frame.screenShot.getHeight(), BufferedImage.TYPE_INT_ARGB);

            // Drawing at -8, -20 crops that margin away and leaves exactly the screenshot-sized
            // area. For a 765 by 503 screenshot, that is pixels 8 to 772 across and 20 to 522
            // down.
            image.getGraphics().drawImage(rendered, -8, -20, frame.getContentPane());

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            ImageIO.write(image, "png", stream);
            stream.flush();

            byte[] byteData = stream.toByteArray();

            frame.message = "Sending report, please wait...";
            frame.repaint();

            int code = ReportService.getInstance().submitReport(byteData,
                    frame.playerName, frame.reportCategory,
                    frame.worldId, frame.logText,
                    frame.clientVersion, frame.clientRevision,
                    frame.errorCode);

            // A positive code is a reference shown to the user; zero or a negative code counts as
            // failure.
            if (code > 0) {
                frame.message = "Report succefully sent! Thank you for helping! (Ref: "
                        + code + ")";
                frame.repaint();
                return;
            } else {
                frame.message = "Unable to process your report, please try again later!";
                frame.repaint();
                return;
            }
        } catch (Exception ex) {
            frame.message = "Error sending report; Please try again later, or report on forums.";
            frame.repaint();
            return;
        }
    }
}
