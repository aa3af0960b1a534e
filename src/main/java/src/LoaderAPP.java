/*
 * Hosts a Client applet inside this applet. init creates it, gives it a stub that forwards
 * environment queries here, starts it and adds it under a centred, gap-free flow layout. Painting
 * and destroy pass to the client, and size changes of this applet resize the client to match.
 */
package src;

import java.applet.Applet;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import src.crypto.Utils;

public class LoaderAPP extends Applet implements ComponentListener {
	
	private Applet client;

	@Override
	public void init() {
		Utils.setSystemLookAndFeel();
		setBackground(Color.black);
		addComponentListener(this);
		// AppletStubImpl.appletResize casts this layout to FlowLayout, so it must stay a
		// FlowLayout.
		this.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		final Applet client = new Client();
		// The stub is set before init, so the client can read parameters and the code base through
		// the host during init.
		client.setStub(new AppletStubImpl(this, client));
		this.client = client;
		client.init();
				client.start();
				client.setVisible(true);
				client.setBackground(Color.black);
				add(client);
	}

	@Override
	public int getBaseline(int width, int height) {
		return super.getBaseline(width, height);
	}

	@Override
	public void paint(Graphics g) {
		client.paint(g);
	}

	@Override
	public void destroy() {
		client.destroy();
	}

	public static void main(String[] args) {}
	@Override
	public void componentResized(ComponentEvent e) {
		if (client != null)
			client.resize(getWidth(), getHeight());
		
	}

	@Override
	public void componentMoved(ComponentEvent e) {
		
	}

	@Override
	public void componentShown(ComponentEvent e) {
		
	}

	@Override
	public void componentHidden(ComponentEvent e) {
		
	}

}
