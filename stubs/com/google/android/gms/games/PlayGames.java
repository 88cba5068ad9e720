// Stand-in for Google Play Games Services v2 (com.google.android.gms.games), called members only.
package com.google.android.gms.games;

import android.app.Activity;

public final class PlayGames {
    /**
     * One client of each kind is shared by the whole process, and every getter ignores its
     * activity argument.
     */
    private static final GamesSignInClient SIGN_IN = new GamesSignInClient();
    private static final AchievementsClient ACHIEVEMENTS = new AchievementsClient();
    private static final LeaderboardsClient LEADERBOARDS = new LeaderboardsClient();
    private static final EventsClient EVENTS = new EventsClient();
    private static final PlayersClient PLAYERS = new PlayersClient();
    private static final RecallClient RECALL = new RecallClient();

    public static GamesSignInClient getGamesSignInClient(Activity activity) { return SIGN_IN; }
    public static AchievementsClient getAchievementsClient(Activity activity) { return ACHIEVEMENTS; }
    public static LeaderboardsClient getLeaderboardsClient(Activity activity) { return LEADERBOARDS; }
    public static EventsClient getEventsClient(Activity activity) { return EVENTS; }
    public static PlayersClient getPlayersClient(Activity activity) { return PLAYERS; }
    public static RecallClient getRecallClient(Activity activity) { return RECALL; }
}
