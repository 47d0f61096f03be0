/* Stand-in for the UC game SDK: see cn.uc.gamesdk.UCGameSdk. */
package cn.uc.gamesdk.open;

public class GameParamInfo {
	public int gameId;
	public UCOrientation orientation;
	public boolean enableUserChange;

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}

	public void setEnableUserChange(boolean enableUserChange) {
		this.enableUserChange = enableUserChange;
	}
}
