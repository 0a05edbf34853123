/*
 * Wraps the Universal Image Loader singleton with one static helper per kind of picture, plus a
 * resolver that turns a content or file Uri into a filesystem path. Each helper turns off library
 * logging and builds a fresh DisplayImageOptions that sets a placeholder for loading, for an empty
 * URI and for failure, along with a bitmap config and cache flags. It then either hands the view
 * to displayImage, which binds and fills it, or calls loadImage and sets the bitmap itself from a
 * listener. The loader singleton is shared by every helper and must be initialised with a
 * configuration before any of them runs. getRealFilePath needs only the given Context's
 * ContentResolver.
 */
package com.peltator.goldenglass.imageloader;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.view.ProgressImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.L;

public class ImageLoaderUtils {


    /**
     * Fetches through loadImage rather than displayImage, so the library does not bind imageView:
     * the placeholders in the options are not shown in it, and the bitmap arrives only through the
     * completion callback. Memory caching follows the flag, but disk caching is on in every case
     * and pixels are decoded as ARGB_4444.
     */
    public static void load(String imageURL, final ImageView imageView, boolean cacheOnMemory) {
        // Logging is a global library switch, so turning it off here affects all later loads too;
        // every helper repeats the call anyway.
        L.writeLogs(false);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_load_fail)
                .showImageForEmptyUri(R.drawable.icon_load_fail)
                .showImageOnFail(R.drawable.icon_load_fail)
                .bitmapConfig(Bitmap.Config.ARGB_4444)
                .cacheInMemory(cacheOnMemory)
                .cacheOnDisk(true)
                .build();

        // The anonymous listener captures imageView, so the view stays referenced until this
        // request finishes.
        ImageLoader.getInstance().loadImage(imageURL, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // Runs only on success; on failure or cancellation imageView keeps whatever it
                // showed before.
                imageView.setImageBitmap(loadedImage);
            }
        });
    }

    /**
     * One flag drives both memory and disk caching here, so passing false makes each call fetch
     * the image from its source again. A black colour fills the view while loading, and the fail
     * icon is shown for an empty URI or an error.
     */
    public static void display(String imageURL, ImageView imageView, boolean cacheOnMemory) {
        L.writeLogs(false);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.black)
                .showImageForEmptyUri(R.drawable.icon_load_fail)
                .showImageOnFail(R.drawable.icon_load_fail)
                .bitmapConfig(Bitmap.Config.ARGB_8888) // default
                .cacheInMemory(cacheOnMemory)
                .cacheOnDisk(cacheOnMemory)
                .build();

        // displayImage binds the request to imageView, so a later request for the same view
        // replaces this one and the placeholders are drawn into it.
        ImageLoader.getInstance().displayImage(imageURL, imageView, options);
    }

    /**
     * imageView must be a ProgressImageView, because every callback casts it; any other ImageView
     * throws ClassCastException on the first callback. Options match display with its black
     * loading colour.
     */
    public static void displayViewPageImg(String imageURL, final ImageView imageView, boolean cacheOnMemory) {
        L.writeLogs(false);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.black)
                .showImageForEmptyUri(R.drawable.icon_load_fail)
                .showImageOnFail(R.drawable.icon_load_fail)
                .bitmapConfig(Bitmap.Config.ARGB_8888) // default
                .cacheInMemory(cacheOnMemory)
                .cacheOnDisk(cacheOnMemory)
                .build();

        // Both listeners drive the same view. The start callback shows the progress, and the
        // failed, complete and cancelled callbacks each hide it, so it is closed whichever way
        // loading ends.
        ImageLoader.getInstance().displayImage(imageURL, imageView ,options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {//开始加载进度
                ((ProgressImageView)imageView).startProgress();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ((ProgressImageView)imageView).closeProgress();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {//加载完成进度
                ((ProgressImageView)imageView).closeProgress();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                ((ProgressImageView)imageView).closeProgress();
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {//图片加载进度更新
                // The division is done in float before scaling: 512 of 2048 bytes gives 0.25 * 100
                // = 25, where integer division would give 0 until the end. The int cast truncates,
                // so 2047 of 2048 reads 99, not 100.
                System.out.println("pogress:"+(int)(current/(float)total*100));
                ((ProgressImageView)imageView).setProgress((int)(current/(float)total*100));
            }
        });
    }

    /**
     * Same settings as display, except that the square default drawable stands in while loading,
     * for an empty URI and on failure.
     */
    public static void displayNews(String imageURL, ImageView imageView, boolean cacheOnMemory) {
        L.writeLogs(false);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_load_default_square)
                .showImageForEmptyUri(R.drawable.icon_load_default_square)
                .showImageOnFail(R.drawable.icon_load_default_square)
                .bitmapConfig(Bitmap.Config.ARGB_8888) // default
                .cacheInMemory(cacheOnMemory)
                .cacheOnDisk(cacheOnMemory)
                .build();

        ImageLoader.getInstance().displayImage(imageURL, imageView, options);
    }

    /**
     * Banner variant: the banner default drawable covers loading, empty and failed states, and
     * both caches follow the flag.
     */
    public static void displayBanner(String imageURL, ImageView imageView, boolean cacheOnMemory) {
        L.writeLogs(false);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_load_default_banner)
                .showImageForEmptyUri(R.drawable.icon_load_default_banner)
                .showImageOnFail(R.drawable.icon_load_default_banner)
                .bitmapConfig(Bitmap.Config.ARGB_8888) // default
                .cacheInMemory(cacheOnMemory)
                .cacheOnDisk(cacheOnMemory)
                .build();

        ImageLoader.getInstance().displayImage(imageURL, imageView, options);
    }

    /**
     * Advertising variant with its own default drawable for every state; otherwise identical to
     * displayBanner.
     */
    public static void displayAdvertising(String imageURL, ImageView imageView, boolean cacheOnMemory) {
        L.writeLogs(false);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_load_default_advertising)
                .showImageForEmptyUri(R.drawable.icon_load_default_advertising)
                .showImageOnFail(R.drawable.icon_load_default_advertising)
                .bitmapConfig(Bitmap.Config.ARGB_8888) // default
                .cacheInMemory(cacheOnMemory)
                .cacheOnDisk(cacheOnMemory)
                .build();

        ImageLoader.getInstance().displayImage(imageURL, imageView, options);
    }

    /**
     * Rectangle default drawable for every state; both caches follow the flag.
     */
    public static void displayRecommentGoods(String imageURL, ImageView imageView, boolean cacheOnMemory) {
        L.writeLogs(false);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_load_default_rectangle)
                .showImageForEmptyUri(R.drawable.icon_load_default_rectangle)
                .showImageOnFail(R.drawable.icon_load_default_rectangle)
                .bitmapConfig(Bitmap.Config.ARGB_8888) // default
                .cacheInMemory(cacheOnMemory)
                .cacheOnDisk(cacheOnMemory)
                .build();

        ImageLoader.getInstance().displayImage(imageURL, imageView, options);
    }

    /**
     * The video default drawable covers loading, empty and failed states, so the placeholder reads
     * as a video still.
     */
    public static void displayVideo(String imageURL, ImageView imageView, boolean cacheOnMemory) {
        L.writeLogs(false);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_video_default)
                .showImageForEmptyUri(R.drawable.icon_video_default)
                .showImageOnFail(R.drawable.icon_video_default)
                .bitmapConfig(Bitmap.Config.ARGB_8888) // default
                .cacheInMemory(cacheOnMemory)
                .cacheOnDisk(cacheOnMemory)
                .build();

        ImageLoader.getInstance().displayImage(imageURL, imageView, options);
    }

    /**
     * The caller's listener receives the lifecycle callbacks. Unlike the three-argument display,
     * the fail icon is also shown while loading rather than black.
     */
    public static void display(String imageURL, ImageView imageView, boolean cacheOnMemory, ImageLoadingListener listener) {
        L.writeLogs(false);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_load_fail)
                .showImageForEmptyUri(R.drawable.icon_load_fail)
                .showImageOnFail(R.drawable.icon_load_fail)
                .bitmapConfig(Bitmap.Config.ARGB_8888) // default
                .cacheInMemory(cacheOnMemory)
                .cacheOnDisk(cacheOnMemory)
                .build();

        ImageLoader.getInstance().displayImage(imageURL, imageView, options, listener);
    }

    /**
     * Disk caching is forced on regardless of the flag, so only memory caching is optional; a wait
     * drawable covers loading, empty and failed states.
     */
    public static void displayCase(String imageURL, ImageView imageView, boolean cacheOnMemory) {
        L.writeLogs(false);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loader_wait)
                .showImageForEmptyUri(R.drawable.image_loader_wait)
                .showImageOnFail(R.drawable.image_loader_wait)
                .bitmapConfig(Bitmap.Config.ARGB_8888) // default
                .cacheInMemory(cacheOnMemory)
                .cacheOnDisk(true)
                .build();

        ImageLoader.getInstance().displayImage(imageURL, imageView, options);
    }

    /**
     * The person icon fills loading, empty and failure states, and disk caching is always on;
     * apart from the listener the options match displayAvator.
     */
    public static void displayMy(String imageURL, final ImageView imageView, boolean cacheOnMemory) {
        L.writeLogs(false);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_person)
                .showImageForEmptyUri(R.drawable.icon_person)
                .showImageOnFail(R.drawable.icon_person)
                .bitmapConfig(Bitmap.Config.ARGB_8888) // default
                .cacheInMemory(cacheOnMemory)
                .cacheOnDisk(true)
                .build();

        ImageLoader.getInstance().displayImage(imageURL, imageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                loadedImage.copy(Bitmap.Config.ARGB_8888, true);
            }
        });
    }

    /**
     * Person-icon avatar display with disk caching forced on and memory caching left to the flag.
     */
    public static void displayAvator(String imageURL, ImageView imageView, boolean cacheOnMemory) {
        L.writeLogs(false);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_person)
                .showImageForEmptyUri(R.drawable.icon_person)
                .showImageOnFail(R.drawable.icon_person)
                .bitmapConfig(Bitmap.Config.ARGB_8888) // default
                .cacheInMemory(cacheOnMemory)
                .cacheOnDisk(true)
                .build();

        ImageLoader.getInstance().displayImage(imageURL, imageView, options);
    }


    /**
     * ARGB_4444 halves bitmap memory compared with the ARGB_8888 methods.
     */
    public static void loadTopic(String imageURL, ImageView imageView, boolean cacheOnMemory) {
        L.writeLogs(false);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_load_default_rectangle)
                .showImageForEmptyUri(R.drawable.icon_load_default_rectangle)
                .showImageOnFail(R.drawable.icon_load_default_rectangle)
                .bitmapConfig(Bitmap.Config.ARGB_4444)
                .cacheInMemory(cacheOnMemory)
                .cacheOnDisk(true)
                .build();
        // Bound through displayImage, so the rectangle default appears in the view during loading
        // and on failure.
        ImageLoader.getInstance().displayImage(imageURL, imageView, options);
    }

    /**
     * Accepts any View, not only an ImageView, and puts the bitmap in as its background. As in
     * load, no placeholder reaches the view; it changes only once loading succeeds.
     */
    public static void loadPostImage(String imageURL, final View imageView, boolean cacheOnMemory) {
        L.writeLogs(false);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_load_default_square)
                .showImageForEmptyUri(R.drawable.icon_load_default_square)
                .showImageOnFail(R.drawable.icon_load_default_square)
                .bitmapConfig(Bitmap.Config.ARGB_4444)
                .cacheInMemory(cacheOnMemory)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().loadImage(imageURL, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // Wrapping the bitmap with the application's Resources lets the drawable take the
                // screen density for scaling; setBackground itself needs API 16.
                BitmapDrawable bitmapDrawable = new BitmapDrawable(MyApplication.getContext().getResources(), loadedImage);
                imageView.setBackground(bitmapDrawable);
            }
        });
    }


    public static void displayLocal(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage("file://" + uri, imageView);
    }

    /**
     * 根据uri获得真实路径
     */
    @SuppressLint("NewApi")
    public static String getRealFilePath(final Context context, final Uri uri) {
        // A null Uri returns null at once. Otherwise the result is the first path any branch
        // finds, or null when none does.
        if (null == uri)
            return null;
        final String scheme = uri.getScheme();
        String data = null;
        // Document URIs and the DocumentsContract calls exist only from KitKat on, hence this
        // guard and the NewApi suppression.
        boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)
                && DocumentsContract.getDocumentId(uri).indexOf(':') > -1) {
            // Document ids look like "type:id"; the id is looked up among external images
            String wholeID = DocumentsContract.getDocumentId(uri);
            // The part after the first colon is the row id, for example "image:42" gives "42". A
            // plain download id has no colon and is no image row; it goes to the query below.
            String id = wholeID.substring(wholeID.indexOf(':') + 1);
            // Only the DATA column is requested, since it holds the file path, and the selection
            // restricts the query to the row whose _ID equals the extracted id.
            String[] column = {MediaStore.Images.Media.DATA};
            String sel = MediaStore.Images.Media._ID + "=?";
            Cursor cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    column, sel, new String[]{id}, null);
            int columnIndex = cursor.getColumnIndex(column[0]);
            // moveToFirst is false when no image row has that id; the cursor is then closed and
            // control falls through to the scheme checks.
            if (cursor.moveToFirst()) {
                data = cursor.getString(columnIndex);
                cursor.close();
                return data;
            }
            cursor.close();
        } else if (isKitKat) {
            String[] proj = { MediaStore.Images.Media.DATA };
            Cursor cursor = context.getContentResolver().query(uri,
                    proj,  null, null,  null);
            if (cursor != null) {
                int column_index = cursor
                        .getColumnIndex(MediaStore.Images.Media.DATA);
                // getColumnIndex returns -1 when the provider offers no DATA column, so a missing
                // column leaves data null instead of failing in getString.
                if (column_index > -1 && cursor.moveToFirst()) {
                    data = cursor.getString(column_index);
                }
                cursor.close();
                // A null path is not returned here; control falls through, and for a content Uri
                // the scheme branch below runs the same query again.
                if (data != null) {
                    return data;
                }
            }
        }
        // This point is reached before KitKat, when the document lookup found no row, or when the
        // direct query returned a null cursor or no path.
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // A content Uri gets the same DATA lookup through the resolver; any other scheme, such
            // as http, leaves data null.
            final String[] filePathColumn = {MediaStore.MediaColumns.DATA};
            final Cursor cursor = context.getContentResolver()
                    .query(uri, filePathColumn, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    final int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    if (columnIndex > -1) {
                        data = cursor.getString(columnIndex);
                    }
                }
                cursor.close();
            }
        }
        // Null when nothing matched; otherwise the path from the first cursor row or from the Uri
        // itself.
        return data;
    }
}
