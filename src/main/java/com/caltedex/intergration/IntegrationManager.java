package com.caltedex.intergration;

import com.caltedex.real.RealIntergrationType;
import com.unity3d.player.UnityPlayer;

/**
 * Holds the channel's integration and the routes back to the game.
 */
public class IntegrationManager {

	private static BaseIntegration integrationType;

	public static final UnityCallBack callBack = new UnityCallBack();

	/**
	 * Statistics hook; this channel registers none, so it stays null.
	 */
	public static DataStatisticsInterface DataStatistics;

	/**
	 * Hook for platform ids; this channel registers none, so it stays null.
	 */
	public static UniqueMethodInterface UniqueMethod;

	public static synchronized BaseIntegration getIntegrationType() {
		if (integrationType == null) {
			integrationType = new RealIntergrationType();
		}
		return integrationType;
	}

	/**
	 * Sends a message to a method of a game object.
	 */
	public static class UnityCallBack {
		public void unityMessage(String obj, String fn, String msg) {
			UnityPlayer.UnitySendMessage(obj, fn, msg);
		}
	}

	public interface DataStatisticsInterface {
		void onEventRegister(String registerMethod, boolean isSuccess);

		void onEventPurchase(String orderID, String itemName, String currencyType, int currencyAmount, String paymentType, boolean isSuccess, int status);

		void onEventCheckOut(String orderID, String itemName, String currencyType, int currencyAmount, boolean isSuccess, String paymentType, String channel, boolean hasDiscount, int status);

		void onEventCreateGameRole(String name);

		void onEventLogin(String loginMethod, boolean isSuccess);

		void onEventUpdateLevel(int level);

		void onEventQuest(String questId, String questType, String name, int difficulty, boolean isSuccess, String reason);

		void setUserUniqueID(String uniqueId);

		void onEventViewContent(String contentId, String contentType, String contentName);

		void onCustomEvent(String key, String value);
	}

	public interface UniqueMethodInterface {
		String getPf();

		String getPfKey();
	}
}
