/*
 * Keeps the client's view of one clan chat channel: members keyed by name in a sorted map, the
 * player's own entry, the owner, the guest flags and the player's rank. joinClan and
 * resetToDefault empty the map and blank the member rows before refilling or leaving. updateMember
 * and the set* methods change entries found by player id. refreshMemberList copies each member's
 * display string into the rows of widget (2, 8) in the map's key order, and getMemberAt maps a
 * clicked row back to a member by comparing row text. The send* methods write requests into the
 * shared outgoing packet buffer while holding its lock, and joinClan must have set ownMember
 * before any method that looks members up by id is called.
 */
package src.clan;

import java.util.Iterator;
import java.util.TreeMap;

import src.Client;
import src.g.render.Child;
import src.g.render.InterfaceData;
import src.g.render.Widget;
import src.io.PacketBuffer;

public final class ClanChat {
    private Client client;

    /**
     * The player's own rank in the channel; the isRankAtLeast checks compare it against 2 to 5,
     * and setMemberRank updates it when the target id is the player's own.
     */
    private int rank;
    private boolean guestShareLoot, guestTalk;

    /**
     * Cached once per ClanChat, the member rows of the interfaces its client built.
     */
    private Widget memberList;

    public String clanName;
    private String ownerName;

    /**
     * Keyed by member name, so iteration, and with it row order, follows the names' natural String
     * order; lookups by id scan the values. A new id whose name is already a key replaces the
     * entry under that key.
     */
    public TreeMap members = new TreeMap();

    public boolean joined;
    /**
     * Set to true whenever the channel name or the membership is reset; nothing in this class sets
     * it back to false.
     */
    public boolean needsRefresh;

    /**
     * Looks widget (2, 8) up afresh on each call, the same widget getMemberList caches, and
     * scrolls it back to the top.
     */
    private static void resetScroll(int i) {
        Widget widget = Widget.getWidget(2, 8);
        widget.scrollPosition = 0;
    }

    private Widget getMemberList() {
        return memberList != null ? memberList :
               (memberList = Widget.getWidget(2, 8));
    }

    public final void setGuestFlags(boolean talk, boolean shareLoot) {
        guestTalk = talk;
        guestShareLoot = shareLoot;
    }

    public ClanMember ownMember;

    public ClanChat(Client client) {
        this.client = client;
    }

    /**
     * Members and rows are cleared before the own entry is added, so no row from an earlier
     * channel survives. ownId, the player's own id in the clan, becomes ownMember's id.
     */
    public final void joinClan(String owner, boolean guestTalk, boolean guestShareLoot, int rank, int ownId) {
        ownerName = owner;
        setGuestFlags(guestTalk, guestShareLoot);
        this.rank = rank;
        // A failure while setting the owner label is swallowed so the join still completes.
        try {
            Widget.getWidget(2, 4).setText(new StringBuilder("Owner: ").append(owner).toString());
        } catch (Exception exception) {
        }
        members.clear();
        resetAllNames();
        // The own entry takes its name from the client's player name, not from the owner argument.
        ownMember = new ClanMember(this, ownId, Client.getPlayerName(), rank, false, false);
        members.put(ownMember.getName(), ownMember);
        joined = true;
        needsRefresh = true;
        resetScroll(0);
        refreshMemberList();
    }

    public final void resetToDefault() {
        members.clear();
        resetAllNames();
        clanName = "Clan Chat";
        joined = false;
        needsRefresh = true;
        resetScroll(0);
    }

    /**
     * Writes opcode 167, an action byte and the encoded name; the add, remove and mute variants
     * differ only in that byte (2, 0 and 1). Holding the buffer's lock keeps the three writes
     * together when other threads also write to it.
     */
    public final void sendFriendActionAdd(long encodedName) {
        PacketBuffer buffer = PacketBuffer.outgoing;
        synchronized (buffer) {
            PacketBuffer.outgoing.writeOpcode(167);
            PacketBuffer.outgoing.writeByte(2);
            PacketBuffer.outgoing.writeLong(encodedName);
        }
    }

    public final void sendFriendActionRemove(long encodedName) {
        PacketBuffer buffer = PacketBuffer.outgoing;
        synchronized (buffer) {
            PacketBuffer.outgoing.writeOpcode(167);
            PacketBuffer.outgoing.writeByte(0);
            PacketBuffer.outgoing.writeLong(encodedName);
        }
    }

    public final void sendFriendActionMute(long encodedName) {
        PacketBuffer buffer = PacketBuffer.outgoing;
        synchronized (buffer) {
            PacketBuffer.outgoing.writeOpcode(167);
            PacketBuffer.outgoing.writeByte(1);
            PacketBuffer.outgoing.writeLong(encodedName);
        }
    }

    /**
     * Refuses the player's own id with a chat message and silently drops negative ids. Otherwise
     * it writes a framed packet 170 holding the id as a short and the text as a terminated string,
     * closed by endOpcodeFrame.
     */
    public final void sendMessage(int playerId, String message) {
        if (playerId == ownMember.getPlayerId()) {
            client.showMessage("You can't send a message to yourself.");
            return;
        }
        if (playerId < 0) {
            return;
        }
        PacketBuffer buffer = PacketBuffer.outgoing;
        synchronized (buffer) {
            PacketBuffer.outgoing.writeOpcodeFrame(170);
            PacketBuffer.outgoing.writeShort(playerId);
            PacketBuffer.outgoing.writeTerminatedString(message);
            PacketBuffer.outgoing.endOpcodeFrame();
        }
    }

    /**
     * The own id updates both ownMember and the rank field behind the isRankAtLeast checks; any
     * other id changes only the member. Unknown or negative ids are ignored, and rows are not
     * redrawn here.
     */
    public final void setMemberRank(int playerId, int newRank) {
        if (playerId == ownMember.getPlayerId()) {
            ownMember.setRank(newRank);
            rank = newRank;
            return;
        }
        if (playerId < 0) {
            return;
        }

        ClanMember member;
        if ((member = findMember(playerId)) != null)
            member.setRank(newRank);
    }

    /**
     * Negative or unknown ids do nothing; like setMemberRank and setMemberMuted, it does not call
     * refreshMemberList.
     */
    public final void setMemberIcon(int playerId, boolean hasIcon) {
        if (playerId < 0) {
            return;
        }
        ClanMember member;
        if ((member = findMember(playerId)) != null)
            member.setIcon(hasIcon);
    }

    public final void setMemberMuted(int playerId, boolean muted) {
        if (playerId < 0) {
            return;
        }
        ClanMember member;
        if ((member = findMember(playerId)) != null)
            member.setMuted(muted);
    }

    /**
     * Sends the channel name as a terminated string inside a framed packet 60.
     */
    public final void sendJoinRequest(String whichClan) {
        PacketBuffer buffer = PacketBuffer.outgoing;
        synchronized (buffer) {
            buffer.writeOpcodeFrame(60);
            buffer.writeTerminatedString(whichClan);
            buffer.endOpcodeFrame();
        }
    }

    /**
     * Checks ownMember first, then scans every value in turn, so the cost grows with the member
     * count. Returns null when no entry has the id.
     */
    private ClanMember findMember(int playerId) {
        if (playerId == ownMember.getPlayerId())
            return ownMember;

        Iterator it = members.values().iterator();

        ClanMember member;

        while (it.hasNext()) {
            member = (ClanMember) it.next();

            if (member.getPlayerId() == playerId) {
                return member;
            }
        }

        return null;
    }

    /**
     * Adds a new entry under memberName when no member has the id, otherwise updates the found one
     * in place. An update does not change the map key, so a renamed member stays under its old key
     * and keeps its old row position.
     */
    public final void updateMember(int playerId, String memberName, int memberRank, boolean hasIcon, boolean muted) {
        ClanMember member;
        if ((member = findMember(playerId)) == null) {
            members.put(memberName, new ClanMember(this, playerId, memberName, memberRank, hasIcon, muted));
        } else
            member.update(memberName, memberRank, hasIcon, muted);

        refreshMemberList();
    }

    /**
     * Fills rows 0, 1, 2 and so on in map order. A row whose child or data is missing still uses
     * up its index. The scroll height is 15 per member, so 4 members give 60. Rows beyond the
     * member count keep what they held; joinClan and resetToDefault blank them first through
     * resetAllNames.
     */
    public final void refreshMemberList() {
        Iterator it = members.values().iterator();

        int height = members.size() * 15;

        Widget wid = getMemberList();
        int i = 0;

        ClanMember mem;

        while (it.hasNext()) {
            mem = (ClanMember) it.next();

            Child child;

            if ((child = wid.getChild(i++)) != null) {
                InterfaceData data = child.child;
                if (data != null) {
                    data.setText(mem.getDisplayName());
                    data.cleared = false;
                    data.invisible = false;
                }
            }
        }

        wid.scrollHeight = height;
    }

    /**
     * Walks indexes 0 up to the size of the child map. It blanks and hides each row not yet marked
     * cleared, so a repeated reset skips rows that are already blank.
     */
    public final void resetAllNames() {
        Widget wid = getMemberList();
        int i = 0;
        while (i < wid.childMap.size()) {
            Child child = wid.getChild(i);
            if (!child.child.cleared) {
                child.child.setText("");
                child.child.cleared = true;
                child.child.invisible = true;
            }
            i++;
        }
    }

    /**
     * Reads the clicked row's text and returns the first member whose display string matches it,
     * ignoring case. Returns null for an empty map, a missing row or no match. The display string
     * carries the status, rank and icon tags, so a member changed since the last refresh no longer
     * matches its row.
     */
    public final ClanMember getMemberAt(int clickedPos) {
        if (members.size() == 0) return null;

        Widget wid = getMemberList();

        Child child;

        if ((child = wid.getChild(clickedPos)) != null) {
            String displayName = child.child.getText();

            Iterator it = members.values().iterator();

            ClanMember mem;

            while (it.hasNext()) {
                if ((mem = (ClanMember) it.next()).getDisplayName().equalsIgnoreCase(displayName)) {
                    return mem;
                }
            }
        }

        return null;
    }

    /**
     * The checks chain upward: rank 3 passes here through isRankAtLeast3, while rank 0, 1 or 6
     * passes none of the four checks.
     */
    public final boolean isRankAtLeast2() {
        return rank == 2 || isRankAtLeast3();
    }

    public final boolean isRankAtLeast3() {
        return rank == 3 || isRankAtLeast4();
    }

    public final boolean isRankAtLeast4() {
        return rank == 4 || isRankFive();
    }

    public final boolean isRankFive() {
        return rank == 5;
    }

    public final Client getClient() {
        return client;
    }

    public final boolean isGuestTalk() {
        return guestTalk;
    }

    public final void setClanName(String name) {
        clanName = name;
        needsRefresh = true;
    }

    @Override
    public final String toString() {
        return (new StringBuilder("Clan: ")).append(clanName)
               .append(" Owner: ").append(ownerName).append(" Guest Talk: ")
               .append(guestTalk).append(" Guest Share Loot: ")
               .append(guestShareLoot).append(" My Rights: ").append(rank)
               .toString();
    }
}
