/*
 * Supplies one shared OkHttpClient that resolves hosts through MercureDns. It also keeps a per-URL
 * cache of response JSON text and ETag in the DataCache table. getCacheUri reduces a URL to its
 * key, and every read and write then goes through getDataCache, which finds at most one row for
 * that key.
 */
package com.sohu.vr.daxiang.video.http;

import android.net.Uri;

import com.sohu.vr.daxiang.video.db.GreenDaoUtils;
import com.sohu.vr.daxiang.video.db.model.DataCache;
import com.sohu.vr.daxiang.video.http.dns.MercureDns;

import gen.db.DataCacheDao;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {
    /**
     * Created lazily by getOkHttpClient; read it only through that method.
     */
    private static OkHttpClient _client;

    public static OkHttpClient getOkHttpClient() {
        if (_client == null) {
            synchronized (HttpUtil.class) {
                if (_client == null) {
                    OkHttpClient.Builder client = new OkHttpClient.Builder();
                    // Every host this client contacts is looked up by MercureDns, which falls back
                    // to the system resolver.
                    client.dns(MercureDns.INSTANCE);
                    _client = client.build();
                }
            }
        }
        return _client;
    }

    /**
     * Key of a request URL in the DataCache table: its path and query without scheme and host, so
     * the cache outlives a change of API domain. Null for a null URL.
     */
    public static String getCacheUri(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String query = uri.getEncodedQuery();
        return uri.getEncodedPath() + (query == null ? "" : "?" + query);
    }

    /**
     * The ETag stored with the cached response for this cache uri, or null when none is stored.
     */
    public static String getEtag(String cacheUri) {
        DataCache dataCache = getDataCache(cacheUri);
        return dataCache == null ? null : dataCache.getEtag();
    }

    /**
     * The cached response for a request URL, or null when nothing usable is stored.
     */
    public static JSONObject getCacheResponseObject(String url) {
        DataCache dataCache = getDataCache(getCacheUri(url));
        // A row with no body counts as absent, even if an ETag was saved with it.
        if (dataCache == null || dataCache.getDataJsonStr() == null) {
            return null;
        }
        try {
            // Stored text that is not a JSON object is printed and treated as no cache.
            return new JSONObject(dataCache.getDataJsonStr());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stores the response body and its ETag for a request URL, replacing what was stored for it.
     */
    public static void saveToCache(String url, String dataJsonStr, String etag) {
        String cacheUri = getCacheUri(url);
        if (cacheUri == null) {
            return;
        }
        DataCache dataCache = getDataCache(cacheUri);
        // Reuses the existing row so that insertOrReplace overwrites it instead of adding a second
        // row for the same uri.
        if (dataCache == null) {
            dataCache = new DataCache();
            dataCache.setUri(cacheUri);
        }
        dataCache.setDataJsonStr(dataJsonStr);
        dataCache.setEtag(etag);
        GreenDaoUtils.getDaoSession().getDataCacheDao().insertOrReplace(dataCache);
    }

    private static DataCache getDataCache(String cacheUri) {
        if (cacheUri == null) {
            return null;
        }
        // limit(1) keeps unique() from failing when more than one row shares the uri.
        return GreenDaoUtils.getDaoSession().getDataCacheDao().queryBuilder()
                .where(DataCacheDao.Properties.Uri.eq(cacheUri))
                .limit(1)
                .unique();
    }
}
