/* Stand-in for the UC game SDK: see cn.uc.gamesdk.UCGameSdk. The stand-in has no use for these. */
package cn.uc.gamesdk.open;

public class GameParamInfo {
	public void setGameId(int gameId) {
	}

	public void setOrientation(UCOrientation orientation) {
	}

	public void setEnableUserChange(boolean enableUserChange) {
	}
}
