/*
 * A process-wide singleton that picks one of two SdkFacade implementations and runs SDK
 * initialisation. initSdk must run on the main thread and only sets processMismatch when the
 * configured id differs from the current process name. Otherwise it runs the bootstrap steps,
 * reads h5Model from a flag in SdkFlags and posts a query whose callback rewrites that flag. It
 * then initialises the facade that getConfigHandler builds from h5Model.
 */
package union.core;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.SdkStrings;
import com.vivo.unionsdk.SdkFlags;
import com.vivo.unionsdk.o_2;

import facade.ForwardingSdkFacade;
import facade.SdkFacade;
import facade.VivoSdkFacade;
import net.HttpRequester;
import stats.ChannelConfig;
import api.ConfigInfo;
import util.Logger;
import util.SdkBootstrap;
import util.SystemUtils;

import java.util.HashMap;

public class SwitchPolicyManager {
    private static SwitchPolicyManager instance;
    private long lastBurstCallTime = 0;
    private long lastRapidCallTime = 0;
    private boolean h5Model;
    private SdkFacade policy;
    private boolean processMismatch;

    public static synchronized SwitchPolicyManager getInstance() {
        if (instance == null) {
            instance = new SwitchPolicyManager();
        }
        return instance;
    }

    private SwitchPolicyManager() {
    }

    // true if called again within one second
    public boolean isRapidRepeat() {
        // Example: calls at 0 ms and 600 ms; the second returns true and does not move the
        // timestamp, so a third call at 1100 ms returns false.
        if (System.currentTimeMillis() - this.lastRapidCallTime < 1000) {
            return true;
        }
        this.lastRapidCallTime = System.currentTimeMillis();
        return false;
    }

    // true if called again within two seconds
    public boolean isBurstRepeat() {
        // Same pattern with a two-second window and its own timestamp, so the two checks do not
        // affect each other.
        if (System.currentTimeMillis() - this.lastBurstCallTime < 2000) {
            return true;
        }
        this.lastBurstCallTime = System.currentTimeMillis();
        return false;
    }

    public boolean isH5Model() {
        return this.h5Model;
    }

    public SdkFacade getConfigHandler() {
        if (this.policy == null) {
            // Chosen on first use only; later changes to h5Model do not replace an existing
            // facade.
            this.policy = this.h5Model ? new VivoSdkFacade() : new ForwardingSdkFacade();
        }
        return this.policy;
    }

    public void initSdk(Context context, String appId, boolean debug, ConfigInfo vivoConfigInfo) {
        if (Looper.myLooper() != context.getMainLooper()) {
            throw new IllegalArgumentException("initSdk must in main thread!");
        } else if (vivoConfigInfo == null) {
            throw new IllegalArgumentException("VivoConfigInfo must be not null");
        } else {
            // Despite its name, this holds the app id from ConfigInfo, falling back to the package
            // name, and it is compared with the running process name.
            String processName = vivoConfigInfo.getAppId();
            if (TextUtils.isEmpty(processName)) {
                processName = context.getPackageName();
            }
            if (vivoConfigInfo.getAppType() == -1) {
                vivoConfigInfo.setAppType(1);
            }
            if (!processName.equals(SystemUtils.getProcessName(context))) {
                Logger.i("SwitchPolicyManager", "initSdk, processName = " + processName + "currentProcessName = " + SystemUtils.getProcessName(context));
                // In a mismatching process only the flag is set; appId is not checked and no init
                // runs.
                this.processMismatch = true;
            } else if (TextUtils.isEmpty(appId)) {
                throw new IllegalArgumentException("appId must not be null!");
            } else if (context == null) {
                throw new IllegalArgumentException("context must not be null!");
            } else {
                Wave.a();

                SdkBootstrap.init(context);

                o_2.a(context);

                ChannelConfig.setup(context, context.getPackageName());

                resolveH5Model(context, vivoConfigInfo);

                getConfigHandler().init(context, appId, debug, vivoConfigInfo);
            }
        }
    }

    public boolean isProcessMismatch() {
        return this.processMismatch;
    }

    private void resolveH5Model(Context context, ConfigInfo vivoConfigInfo) {
        if (SystemUtils.isVivoMobile()) {
            // When SystemUtils.isVivoMobile() is true, h5Model follows the H5ModelList flag;
            // otherwise it is the inverse of APKModelList, so APKModelList false gives h5Model
            // true.
            this.h5Model = SdkFlags.getInstance(context).getFlag("H5ModelList");

            queryConfig(context, "H5ModelList");
        } else {
            this.h5Model = !SdkFlags.getInstance(context).getFlag("APKModelList");

            queryConfig(context, "APKModelList");
        }
        Logger.i("SwitchPolicyManager", "isVivoMobile:" + SystemUtils.isVivoMobile() + "   H5Model:" + this.h5Model);
        // App type 2 forces the non-H5 facade, whatever the flags say.
        if (vivoConfigInfo.getAppType() == 2) {
            this.h5Model = false;
        }
    }

    private void queryConfig(Context context, String configKey) {
        if (context == null) {
            return;
        }
        HashMap mapParams = new HashMap();
        mapParams.put("configType", "sdk");
        mapParams.put("key", configKey);

        // The key tells the callback which flag to write.
        HttpRequester.post(SdkStrings.configUrl, mapParams, null, new SwitchConfigCallback(this, context, context, configKey));
    }
}
