/*
 * Turns the config server's reply for one switch key into a boolean flag in SdkFlags. The flag is
 * true when the data field is a JSON string whose value contains "all" or the device model, and
 * false otherwise, including when either field is empty. The method returns null.
 */
package union.core;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.SdkFlags;

import lombok.SneakyThrows;
import net.JsonCallback;
import net.JsonResult;
import util.DeviceInfo;
import util.JsonHelper;

import org.json.JSONObject;

class SwitchConfigCallback extends JsonCallback {
    final SwitchPolicyManager owner;
    final Context context;
    final String key;

    SwitchConfigCallback(SwitchPolicyManager owner, Context baseContext, Context context, String key) {
        super(baseContext);
        this.owner = owner;
        this.context = context;
        this.key = key;
    }

    @Override
    @SneakyThrows
    protected JsonResult parseResponse(JSONObject jsonObject) {
        boolean needVivo = false;

        String data = JsonHelper.getString(jsonObject, "data");
        if (!TextUtils.isEmpty(data)) {
            // data holds JSON text and is parsed a second time; @SneakyThrows lets a parse error
            // escape unchecked.
            JSONObject object = new JSONObject(data);
            String value = JsonHelper.getString(object, "value");

            if (!TextUtils.isEmpty(value)) {
                if (value.contains("all") || value.contains(DeviceInfo.getDeviceModel())) {
                    needVivo = true;
                }
            }
        }
        SdkFlags.getInstance(this.context).putFlag(this.key, needVivo);
        return null;
    }
}
