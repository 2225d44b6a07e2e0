/*
 * Reassigns the parent provider's static authority, URI and matcher to this app's authority once
 * this class is initialized.
 */
package com.syvero.toon.common;

import android.content.UriMatcher;
import android.net.Uri;

import com.syvero.toon.message.utils.PacketCacheContentProvider;

public class ToonPacketCacheContentProvider extends PacketCacheContentProvider {

    // 替换父类中的 authority、URI 与匹配规则
    static {
        AUTHORITY = "com.syvero.beijingdaxingtoon.pack.cache.provider";
        CONTENT_URI_STRING = "content://" + AUTHORITY + "/packet_cache";
        CONTENT_URI = Uri.parse(CONTENT_URI_STRING);
        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        mUriMatcher.addURI(AUTHORITY, "packet_cache", 1);
        // Code 2 matches one row by numeric id, for example packet_cache/42, and code 1 matches
        // the bare path.
        mUriMatcher.addURI(AUTHORITY, "packet_cache/#", 2);
    }

}
