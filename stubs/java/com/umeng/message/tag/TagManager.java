// Stand-in for Umeng push (com.umeng.message.tag.TagManager): keeps the device's tags locally and
// logs each change; there is no push server to tell.
package com.umeng.message.tag;

import android.util.Log;

import com.umeng.message.common.inter.ITagManager;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagManager {
    private static final String TAG = "TagManager(stand-in)";

    private final Set<String> tags = new LinkedHashSet<>();

    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    public void addTags(TCallBack callBack, String... newTags) {
        tags.addAll(Arrays.asList(newTags));
        Log.i(TAG, "addTags " + Arrays.toString(newTags) + " -> " + tags);
        callBack.onMessage(true, new ITagManager.Result(tags.size()));
    }

    public void deleteTags(TCallBack callBack, String... oldTags) {
        tags.removeAll(Arrays.asList(oldTags));
        Log.i(TAG, "deleteTags " + Arrays.toString(oldTags) + " -> " + tags);
        callBack.onMessage(true, new ITagManager.Result(tags.size()));
    }
}
