package voice.changer.biansheng.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the bundled SQLite database, copying it from assets into the app's databases directory on
 * first use.
 */
public class SQLdm {


    public SQLiteDatabase openDatabase(Context context) {
        //判断 自己创建的数据库 是否存在   如果不存在就创建个数据库存进去  然后读取数据库

        String pathStr = "/data/data/" + context.getPackageName() + "/databases";

        File file = new File(pathStr + "/taijutv.db");
        if (file.exists()) {
            Log.i("test", "存在数据库");
            // 返回读取的 数据库 的内容
            // 第二个参数是 CursorFactory -不为空 表示自定义的 一般为空就好了
            return SQLiteDatabase.openOrCreateDatabase(file, null);
        } else {
            // mkdir creates only the last directory, and a failure is only logged; if the
            // directory is missing, the copy below throws and the method returns null.
            File databaseDir = new File(pathStr);
            Log.i("test", "pathStr=" + databaseDir);
            if (databaseDir.mkdir()) {
                Log.i("test", "创建成功");
            } else {
                Log.i("test", "创建失败");
            }
            // 从 assets 复制数据库文件
            try (InputStream is = context.getAssets().open("taijutv.db");
                 FileOutputStream fos = new FileOutputStream(file)) {
                Log.i("test", "" + is);
                byte[] buffer = new byte[1024];
                int count = 0;
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
                // A copy interrupted by an exception is removed, so a later call copies again
                // instead of opening a partial file.
                file.delete();
                return null;
            }
            // 当存在的时候还要去open一下
            return openDatabase(context);
        }
    }
}
