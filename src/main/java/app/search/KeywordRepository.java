/*
 * Keeps the search keyword history in the app database. Reads come back as LiveData straight from
 * KeywordDao, while inserts and deletes run on the background executor rather than the calling
 * thread. One shared instance is built on the first getInstance call.
 */
package app.search;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.lifecycle.LiveData;

import db.KeywordDao;
import executor.Executors;

import com.android.moonvideo.core.data.MoonVideoDb;
import com.android.moonvideo.search.model.KeywordItem;

import java.util.List;

public class KeywordRepository {

    public static KeywordRepository instance;

    public KeywordDao dao;

    public Executors executors;

    @MainThread
    public static KeywordRepository getInstance(Context c) {
        if (instance == null) {
            // The application context keeps the static singleton from holding on to an Activity.
            MoonVideoDb db = MoonVideoDb.getInstance(c.getApplicationContext());
            instance = new KeywordRepository(db.getKeywordDao(), Executors.getInstance());

        }
        return instance;
    }

    public KeywordRepository(KeywordDao dao, Executors executors) {
        this.dao = dao;
        this.executors = executors;
    }

    public LiveData<List<KeywordItem>> observeKeywords() {
        return dao.getKeywords();
    }

    public void addKeyword(KeywordItem keywordItem) {
        executors.backgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // createdAt is stamped here, on the background thread, and overwrites any value
                // the caller set.
                keywordItem.createdAt = System.currentTimeMillis();
                dao.insert(keywordItem);
                // Runs after the insert in the same task, so the new keyword is already stored
                // when trimming happens.
                dao.trimKeywords();
            }
        });
    }

    public void clearKeywords() {
        executors.backgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                dao.deleteAll();
            }
        });
    }

}
