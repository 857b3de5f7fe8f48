/*
 * Declares integer codes for billing platforms and a fixed platform selection. Because gamePlat is
 * final and set to GAME_PLATFORM_SELF, getPlatform always returns 0, whatever B_LOGININSDK holds.
 */
package mobi.zendanix.lianxuxjld;

public class GamePlatform {
	public static final int GAME_PLATFORM_DT = 1;			//电信
	public static final int GAME_PLATFORM_CMCC = 2;			//移动MM
	public static final int GAME_PLATFORM_MM = 3;
	public static final int GAME_PLATFORM_CU = 4;			//联通
	public static final int GAME_PLATFORM_SM = 5;			//三网短代
	public static final int GAME_PLATFORM_SKY = 11;
	public static final int GAME_PLATFORM_QQ = 10;
	public static final int GAME_PLATFORM_JF = 12;			// 计费相关
	public static final int GAME_PLATFORM_SELF = 0;
	
	public static final int gamePlat = GAME_PLATFORM_SELF;	//当前游戏是哪个平台
	public static boolean B_LOGININSDK = false;

	public static int getPlatform(){
		return gamePlat;
	}
}
