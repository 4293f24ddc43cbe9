// Stand-in for the QN scale SDK's file helpers: read an asset or file, and keep the last
// configuration in the app's files.
package sdk.internal.core.util;

import android.content.Context;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FileUtils {
    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    public static String readAsset(Context context, String name) throws IOException {
        return read(context.getAssets().open(name));
    }

    public static String readFile(File file) throws IOException {
        return read(new FileInputStream(file));
    }

    public static String getFilePath(Context context) {
        return new File(context.getFilesDir(), "qn_sdk_config.qn").getPath();
    }

    public static boolean writeFile(Context context, String content) {
        try (FileOutputStream out = new FileOutputStream(getFilePath(context))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
