/*
 * Holds one clan member's id, name, rank, icon flag and mute flag. It builds the tagged string
 * that ClanChat writes into member rows and later compares against clicked row text.
 */
package src.clan;

public final class ClanMember {
    private int rank;
    private int playerId;
    private String displayName;
    private boolean showIcon;
    private boolean muted;
    private ClanChat clan;

    public final void update(String memberName, int memberRank, boolean hasIcon, boolean muted) {
        this.muted = muted;
        displayName = memberName;
        rank = memberRank;
        showIcon = hasIcon;
    }

    public ClanMember(ClanChat clan, int playerId, String displayName, int rank, boolean showIcon, boolean muted) {
        this.clan = clan;
        this.playerId = playerId;
        this.displayName = displayName;
        this.rank = rank;
        this.showIcon = showIcon;
        this.muted = muted;
    }

    public final void setRank(int newRank) {
        rank = newRank;
    }

    public final void setIcon(boolean hasIcon) {
        showIcon = hasIcon;
    }

    public final void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * Starts with status tag 31 when the member can talk and 32 when not. A muted member never
     * can, and rank 0 cannot unless the clan has guest talk on. Ranks 1 to 6 add a tag numbered
     * rank minus one, so rank 3 gives tag 2. The name follows with a trailing space, then tag 26
     * when the icon is shown.
     */
    public final String getDisplayName() {
        boolean canTalk = !muted;

        if(rank == 0 && !clan.isGuestTalk()) {
            canTalk = false;
        }

        String ret = new StringBuilder("<§ClanChat=").append(canTalk ? 31 : 32).append("> ").toString();

        if(rank > 0 && rank <= 6) {
            ret += "<§ClanChat=" + (rank - 1) + ">";
        }

        ret += displayName + " ";
        ret += showIcon ? "<§ClanChat=26>" : "";

        return ret;
    }

    /**
     * Returns the bare name without tags; ClanChat uses it as the map key.
     */
    public final String getName() {
        return displayName;
    }

    public final int getPlayerId() {
        return playerId;
    }

    @Override
    public final String toString() {
        return (new StringBuilder(""))
                .append(displayName).append(" Rank: ").append(rank)
                .append(" Player ID: ").append(playerId).toString();
    }
}
