/*
 * Forwards analytics events (registration, login, purchase, checkout, role creation, level, quest,
 * content view, user ID and custom key/value) to whatever implementation
 * IntegrationManager.DataStatistics holds at call time. Each method reads that static field, skips
 * the call when it is null and otherwise passes its arguments through unchanged, so events sent
 * before a backend is assigned are dropped, not queued. Nothing is validated, stored or returned
 * here.
 */
package com.caltedex.utility;

import com.caltedex.intergration.IntegrationManager;

/**
 * TopBuzz的数据统计相关接口
 */
public class TopBuzzDataHelper
{
    public static String TAG = TopBuzzDataHelper.class.getSimpleName();
    
    /**
     * 上报注册事件
     */
    public static void onEventRegister(String registerMethod, boolean isSuccess)
    {
        if (IntegrationManager.DataStatistics != null) {
        	IntegrationManager.DataStatistics.onEventRegister(registerMethod, isSuccess);
        }
    }
    
    /**
     * 付费统计
     */
    public static void onEventPurchase(String orderID, String itemName, String currencyType, int currencyAmount, String paymentType, boolean isSuccess, int status)
    {
        // Amount and status are plain ints passed with no range check; their units are up to the
        // caller.
        if (IntegrationManager.DataStatistics != null) {
        	IntegrationManager.DataStatistics.onEventPurchase(orderID, itemName, currencyType, currencyAmount, paymentType, isSuccess, status);
        }
    }
    
    /**
     * 第三方结算
     */
    public static void onEventCheckOut(String orderID, String itemName, String currencyType, int currencyAmount, boolean isSuccess, String paymentType, String channel, boolean hasDiscount, int status)
    {
        if (IntegrationManager.DataStatistics != null) {
        	// Argument order differs from onEventPurchase: isSuccess comes before paymentType
        	// here, followed by channel and hasDiscount, so calls copied between the two need
        	// care.
        	IntegrationManager.DataStatistics.onEventCheckOut(orderID, itemName, currencyType, currencyAmount, isSuccess, paymentType, channel, hasDiscount, status);
        }
    }
    
    /**
     * 创建游戏角色
     */
    public static void onEventCreateGameRole(String name)
    {
        if (IntegrationManager.DataStatistics != null) {
        	IntegrationManager.DataStatistics.onEventCreateGameRole(name);
        }
    }
    
    /**
     * 登录统计
     */
    public static void onEventLogin(String loginMethod, boolean isSuccess)
    {
        if (IntegrationManager.DataStatistics != null) {
        	IntegrationManager.DataStatistics.onEventLogin(loginMethod, isSuccess);
        }
    }
    
    /**
     * 统计玩家等级
     */
    public static void onEventUpdateLevel(int level)
    {
        if (IntegrationManager.DataStatistics != null) {
        	// The level is forwarded with no range or ordering check.
        	IntegrationManager.DataStatistics.onEventUpdateLevel(level);
        }
    }
    
    /**
     * 任务统计
     */
    public static void onEventQuest(String questId, String questType, String name, int difficulty, boolean isSuccess, String reason)
    {
        if (IntegrationManager.DataStatistics != null) {
        	IntegrationManager.DataStatistics.onEventQuest(questId, questType, name, difficulty, isSuccess, reason);
        }
    }
    
    /**
     * 设置唯一用户标示
     */
    public static void setUserUniqueID(String uniqueId)
    {
        if (IntegrationManager.DataStatistics != null) {
        	// The ID is not kept here, so if no backend is set yet it is lost and must be sent
        	// again later.
        	IntegrationManager.DataStatistics.setUserUniqueID(uniqueId);
        }
    }
    
    /**
     * 内容浏览统计
     */
    public static void onEventViewContent(String contentId, String contentType, String contentName)
    {
        if (IntegrationManager.DataStatistics != null) {
        	IntegrationManager.DataStatistics.onEventViewContent(contentId, contentType, contentName);
        }
    }
    
    /**
     * 自定义统计信息
     */
    public static void onCustomEvent(String key, String value)
    {
        if (IntegrationManager.DataStatistics != null) {
        	// Both strings are forwarded as given; null handling is left to the backend.
        	IntegrationManager.DataStatistics.onCustomEvent( key, value);
        }
    }
}
