// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud), a vendor speech service not served here.
// There is no microphone or speech service: what the next listening session "hears" is handed in with
// hear(recording, text). That session begins at once; stopListening writes the recording to
// ASR_AUDIO_PATH and delivers the text as the last result (the iat JSON MscUtil parses). A session with
// nothing to hear ends in onError. cancel and destroy end the session: what it heard is not delivered.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static File sRecording;
    private static String sText;
    private final Map<String, String> params = new HashMap<>();
    private RecognizerListener listener;
    private boolean cancelled;

    private SpeechRecognizer() {
    }

    /** What the next listening session hears: a recording (its bytes become the audio file) and its words. */
    public static void hear(File recording, String text) {
        sRecording = recording;
        sText = text;
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        if (sRecording == null) {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new SpeechError(20001, "no speech service here"));
                }
            });
            return ErrorCode.SUCCESS;
        }
        this.listener = listener;
        cancelled = false;
        listener.onBeginOfSpeech();
        return ErrorCode.SUCCESS;
    }

    public void stopListening() {
        final RecognizerListener heard = listener;
        if (heard == null) {
            return;
        }
        listener = null;
        final File recording = sRecording;
        final String text = sText;
        sRecording = null;
        sText = null;
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                heard.onEndOfSpeech();
                String path = params.get(SpeechConstant.ASR_AUDIO_PATH);
                try {
                    if (path != null) {
                        copy(recording, new File(path));
                    }
                    JSONObject word = new JSONObject().put("w", text);
                    JSONObject ws = new JSONObject().put("cw", new JSONArray().put(word));
                    JSONObject result = new JSONObject().put("ws", new JSONArray().put(ws));
                    heard.onResult(new RecognizerResult(result.toString()), true);
                } catch (IOException | JSONException e) {
                    heard.onError(new SpeechError(10102, e.toString()));
                }
            }
        });
    }

    public void cancel() {
        listener = null;
        cancelled = true;
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    private static void copy(File from, File to) throws IOException {
        to.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
