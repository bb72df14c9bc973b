/*
 * Holds one team and its members. mUsers starts empty and is filled with TreasureUser entries,
 * each of which keeps its own found count next to the team's FoundCount.
 */
package android.tour.struct.Info;

import java.util.ArrayList;

/** Treasure-hunt team with its members. */
public class TSTeam {
	public int teamID = 0;
	public String teamName = "";
	public int MemberCount = 0;
	public int FoundCount = 0;
	public String Password = "";
	/**
	 * Photo is the only field without an initialiser, so it stays null until it is set.
	 */
	public String Photo;
	public String UserID = "";
	public String Captain = "";
	public String StartTime = "";
	public String EndTime = "";
	public int IsGotPrize = 0;
	public String ActivityName = "";
	public int TreasureMapID = 0;
	public ArrayList<TreasureUser> mUsers = new ArrayList<TreasureUser>();

	/**
	 * This is a non-static inner class, so creating one needs an enclosing team, as in team.new
	 * TreasureUser().
	 */
	public class TreasureUser {
		public int FoundCount = 0;
		public String PhotoUrl = "";
		public String UserID = "";
		public String Username = "";
	}
}
