/*
 * Wraps Fresco's image pipeline: server paths become full URLs with an optional style parameter,
 * and views get either a URI or a controller built from an ImageRequest. The disk-cache helpers
 * all build their ImageRequest from StringUtils.formatUrl of the address, so a picture prefetched
 * by cacheImageToDiskCache can be found later with getCacheKey and getCachedImageOnDisk.
 * displayU3dImage fetches encoded bytes, writes them to a file named after the URL's MD5 and
 * reports the outcome only through an EventBus ImageUriEvent, never by return value.
 */
package com.sohu.vr.daxiang.video.Util;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.handler.events.ImageUriEvent;
import com.sohu.vr.daxiang.video.info.base.User;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.greenrobot.eventbus.EventBus;

/**
 * 图片加载: shows pictures in Fresco SimpleDraweeViews and works with Fresco's disk cache.
 *
 * Server pictures come as paths on the picture CDN (see StringUtils.formatUrl). The suffix names
 * the picture style the CDN serves (for example "s_large", "s_flat"); it is sent as the "style"
 * query parameter, and null or empty asks for the original.
 */
public class ImageLoaderUtils {

    /**
     * Subfolder of the app cache folder that holds the files written by displayU3dImage.
     */
    private static final String U3D_IMAGE_DIR = "u3d_image";

    /**
     * Full URL of a server picture in the given style.
     */
    private static String getImageUrl(String url, String suffix) {
        String fullUrl = StringUtils.formatUrl(url);
        if (TextUtils.isEmpty(suffix)) {
            return fullUrl;
        }
        // Appends with & when the URL already has a query; e.g. x.jpg?a=1 with suffix s_flat
        // becomes x.jpg?a=1&style=s_flat, and x.jpg becomes x.jpg?style=s_flat.
        return fullUrl + (fullUrl.contains("?") ? "&" : "?") + "style=" + suffix;
    }

    /**
     * Shows a server picture; an empty url clears the view to its placeholder.
     */
    public static void displayRemoteImg(String url, SimpleDraweeView view, String suffix) {
        if (TextUtils.isEmpty(url)) {
            // The cast is needed because setImageURI is overloaded and a bare null would be
            // ambiguous.
            view.setImageURI((Uri) null);
            return;
        }
        view.setImageURI(Uri.parse(getImageUrl(url, suffix)));
    }

    /**
     * Shows a picture file from the device, decoded at width x height pixels when both are
     * positive (-1 keeps its own size). An empty path clears the view.
     */
    public static void displayLocalImg(String path, SimpleDraweeView view, int width, int height) {
        if (TextUtils.isEmpty(path)) {
            view.setImageURI((Uri) null);
            return;
        }
        // The path becomes a file URI, so Fresco loads it from local storage.
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(UriUtil.getUriForFile(new File(path)));
        // Both sizes must be positive; e.g. 200 x -1 or 0 x 300 decodes at full size, while 200 x
        // 300 lets the decoder downsample.
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        // Passing the old controller lets Fresco reuse it instead of building a new one on every
        // bind.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(builder.build())
                .build());
    }

    /**
     * Shows a picture from the app's resources (drawable or mipmap id).
     */
    public static void displayResImg(int resId, SimpleDraweeView view) {
        view.setImageURI(UriUtil.getUriForResourceId(resId));
    }

    /**
     * Shows the user's avatar, or the placeholder avatar when there is no user or no avatar.
     */
    public static void displayUserAvatar(User user, SimpleDraweeView view) {
        if (user == null || TextUtils.isEmpty(user.getAvatarUrl())) {
            // A null user and an empty avatar URL both get the same local placeholder.
            displayResImg(R.mipmap.place_holder_avatar, view);
        } else {
            // A null suffix asks for the original picture, with no style parameter.
            displayRemoteImg(user.getAvatarUrl(), view, null);
        }
    }

    /**
     * Key of a server picture (its original, without style) in Fresco's disk cache; the same key
     * cacheImageToDiskCache stores under.
     */
    public static CacheKey getCacheKey(Uri uri) {
        // The URI is turned back into a string and formatted as cacheImageToDiskCache formats its
        // url, so equal addresses give equal keys.
        ImageRequest request = ImageRequest.fromUri(StringUtils.formatUrl(uri.toString()));
        // The encoded key names the undecoded bytes, which is what the disk caches hold.
        return Fresco.getImagePipeline().getCacheKeyFactory().getEncodedCacheKey(request, null);
    }

    /**
     * The file Fresco's disk cache keeps for the key, or null when it holds none.
     */
    public static File getCachedImageOnDisk(CacheKey key) {
        // Fresco keeps a main disk cache and one for small images; the main one is tried first,
        // then the small one.
        BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(key);
        if (resource == null) {
            resource = ImagePipelineFactory.getInstance().getSmallImageFileCache().getResource(key);
        }
        // Any other resource type, or none, gives null, since only a file-backed resource has a
        // File.
        return resource instanceof FileBinaryResource ? ((FileBinaryResource) resource).getFile() : null;
    }

    /**
     * Downloads a server picture (its original) into Fresco's disk cache without showing it, for
     * example the next splash picture.
     */
    public static void cacheImageToDiskCache(String url) {
        // Goes only to the disk cache, not into decoded memory; the returned DataSource is not
        // kept, so nothing here reports when it finishes or fails.
        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(StringUtils.formatUrl(url)), null);
    }

    /**
     * Fetches a server picture for Unity and saves it as a file in the app's cache folder. The
     * result goes out as an ImageUriEvent for the object and method Unity named: uri is the file's
     * URI, or null with errorMsg set when the picture could not be had.
     */
    public static void displayU3dImage(final String u3dObject, final String method, final String url, final String suffix) {
        if (TextUtils.isEmpty(url)) {
            // Even an empty url is answered, so the caller still gets an event.
            EventBus.getDefault().post(new ImageUriEvent(u3dObject, method, url, suffix, null, "empty url"));
            return;
        }
        // This full URL, style included, is both fetched and used for the file name, so each style
        // of a picture gets its own file.
        final String imageUrl = getImageUrl(url, suffix);
        DataSource<CloseableReference<PooledByteBuffer>> dataSource =
                Fresco.getImagePipeline().fetchEncodedImage(ImageRequest.fromUri(imageUrl), null);
        // CallerThreadExecutor runs the callbacks on whichever thread delivers the result, so the
        // file is written and the event posted from that thread.
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                // Intermediate results are ignored; only the final one is written.
                if (!dataSource.isFinished()) {
                    return;
                }
                // getResult hands over a reference this code must close; from here on the finally
                // block closes it on every path.
                CloseableReference<PooledByteBuffer> reference = dataSource.getResult();
                if (reference == null) {
                    EventBus.getDefault().post(new ImageUriEvent(u3dObject, method, url, suffix, null, "no image"));
                    return;
                }
                try {
                    // mkdirs returns false when the folder already exists, so its result is not
                    // used; a real failure shows up as an IOException when the file is opened.
                    File dir = new File(MainApplication.getInstance().getCacheDir(), U3D_IMAGE_DIR);
                    dir.mkdirs();
                    // Named by string2MD5 of the full URL, so fetching the same URL again
                    // overwrites the same file.
                    File file = new File(dir, CommonUtils.string2MD5(imageUrl));
                    writeToFile(new PooledByteBufferInputStream(reference.get()), file);
                    EventBus.getDefault().post(new ImageUriEvent(u3dObject, method, url, suffix,
                            Uri.fromFile(file).toString(), null));
                } catch (IOException e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(new ImageUriEvent(u3dObject, method, url, suffix, null, e.toString()));
                } finally {
                    // Returns the pooled buffer to Fresco; leaving it open would keep that memory
                    // held.
                    CloseableReference.closeSafely(reference);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                // A null cause is reported as the text load failed.
                Throwable cause = dataSource.getFailureCause();
                EventBus.getDefault().post(new ImageUriEvent(u3dObject, method, url, suffix, null,
                        cause == null ? "load failed" : cause.toString()));
            }
        }, CallerThreadExecutor.getInstance());
    }

    private static void writeToFile(InputStream in, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            // Copies in 8 KB chunks; count is the bytes actually read, so a short last read writes
            // only that many.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            // Both streams are closed even when a read or write throws; the buffer reference
            // itself is closed by the caller.
            out.close();
            in.close();
        }
    }
}
