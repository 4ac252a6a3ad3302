// Stand-in for DSBridge-Android: wendu.dsbridge.DWebView, the platform WebView plus the "_dsbridge" JavaScript
// interface that dsbridge.js calls: call("namespace.method", "{data, _dscbstub}") runs method(Object) on the
// object added under that namespace, or method(Object, CompletionHandler) when the page passes a callback.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Routes page calls from the "_dsbridge" interface to the object registered under the method's
 * namespace, invoking the method by reflection and returning JSON with code and data; callback
 * results are posted to the main thread as script.
 */
public class DWebView extends WebView {

    private final Map<String, Object> mJavaScriptObjects = new HashMap<>();

    public DWebView(Context context) {
        super(context);
        super.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String methodName, String argStr) {
                return DWebView.this.call(methodName, argStr);
            }
        }, "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        mJavaScriptObjects.put(namespace == null ? "" : namespace, object);
    }

    private String call(String methodName, String argStr) {
        int dot = methodName.lastIndexOf('.');
        Object target = mJavaScriptObjects.get(dot < 0 ? "" : methodName.substring(0, dot));
        String name = methodName.substring(dot + 1);
        JSONObject result = new JSONObject();
        try {
            result.put("code", -1);
            JSONObject args = new JSONObject(argStr);
            Object data = args.opt("data");
            final String callback = args.optString("_dscbstub", null);
            if (target == null) {
                return result.toString();
            }
            if (callback != null) {
                // Methods are matched by signature alone; unlike DSBridge, this stub does not
                // require a @JavascriptInterface annotation on them.
                Method method = target.getClass().getMethod(name, Object.class, CompletionHandler.class);
                method.invoke(target, data, new CompletionHandler<Object>() {
                    @Override
                    public void complete(Object retValue) {
                        final String script;
                        try {
                            script = callback + "(" + new JSONObject().put("code", 0).put("data", retValue) + ".data);delete window." + callback;
                        } catch (Exception e) {
                            return;
                        }
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                evaluateJavascript(script, null);
                            }
                        });
                    }
                });
            } else {
                Method method = target.getClass().getMethod(name, Object.class);
                result.put("data", method.invoke(target, data));
            }
            result.put("code", 0);
        } catch (Exception e) {
            Log.e("DWebView", "call " + methodName + " failed", e);
        }
        return result.toString();
    }
}
