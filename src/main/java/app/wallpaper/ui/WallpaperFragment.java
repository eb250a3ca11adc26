/*
 * One page of the wallpaper pager. onCreateView reads the page's arguments and collects image
 * paths, either from the wallpaper store or from a stored JSON search result. It then either draws
 * a solid background colour or loads the image at the page position with Glide. ImageLoadListener
 * sets up the crop or download button, DownloadClickListener starts a DownloadTask, and the task
 * feeds the progress bar, then marks the button as downloaded and records the file in the store.
 * The static fields are shared by every page and hold whichever page was created last.
 */
package app.wallpaper.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.LightingColorFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.wallpaper.core.data.WallpaperStore;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.milazo.wallpaperchanger.R;
import com.milazo.wallpaperchanger.WallpaperActivity;
import com.milazo.wallpaperchanger.common.MyPagerLinearLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WallpaperFragment extends Fragment {

  /**
   * Static, so each onCreateView overwrites these with the newest page's views and position.
   */
  public static ImageView previewImage;
  public static LinearLayout pageLayout;
  public static int currentPosition = 0;
  /**
   * Filled by loadBackgroundColors, which must run before any page or pager adapter uses
   * background mode; until then this is null.
   */
  public static Integer[] backgroundColors;
  public FloatingActionButton downloadButton;
  public FloatingActionButton cropButton;
  public ImageView loadingIndicator;
  public ProgressBar downloadProgress;
  public Boolean showLocal;
  public Boolean showBackground;
  public WallpaperStore wallpaperStore;
  public List<String> imagePaths;

  /**
   * Packs the position, scale and display flags into arguments, which onCreateView reads back
   * through mArguments.
   */
  public static Fragment newInstance(WallpaperActivity context, int pos,
      float scale, boolean showLocal, boolean showBackground) {
    Bundle bundle = new Bundle();
    bundle.putInt("pos", pos);
    bundle.putFloat("scale", scale);
    bundle.putBoolean("showLocal", showLocal);
    bundle.putBoolean("showBackground", showBackground);
    return Fragment.instantiate(context, WallpaperFragment.class.getName(), bundle);
  }

  /**
   * Copies the bg_colors resource array into backgroundColors, using 0 for any entry that is not a
   * colour, then recycles the TypedArray, which must not be read after that.
   */
  public static void loadBackgroundColors(Context ctx) {
    TypedArray colors = ctx.getResources().obtainTypedArray(R.array.bg_colors);
    backgroundColors = new Integer[colors.length()];
    for (int i = 0; i < colors.length(); i++) {
      backgroundColors[i] = colors.getColor(i, 0);
    }
    colors.recycle();
  }

  public void setDownloadProgress(int i) {
    downloadProgress.setProgress(i);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // With no container, the fragment gets no view and none of its fields are set up.
    if (container == null) {
      return null;
    }
    wallpaperStore = WallpaperStore.getInstance(getActivity());
    pageLayout = (LinearLayout) inflater.inflate(R.layout.pager_item, container, false);
    Bundle args = mArguments;
    currentPosition = args.getInt("pos");
    previewImage = pageLayout.findViewById(R.id.ivWallpaper);
    DisplayMetrics displayMetrics = new DisplayMetrics();
    ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE))
        .getDefaultDisplay().getMetrics(displayMetrics);
    // The preview is 80% of the screen in each direction; for example, a 1080 by 1920 pixel screen
    // gives 864 by 1536.
    int height = (displayMetrics.heightPixels * 80 / 100);
    int width = (displayMetrics.widthPixels * 80 / 100);
    previewImage.getLayoutParams().height = height;
    previewImage.getLayoutParams().width = width;
    previewImage.requestLayout();
    loadingIndicator = pageLayout.findViewById(R.id.pbLoading);
    downloadButton = pageLayout.findViewById(R.id.fabDownload);
    cropButton = pageLayout.findViewById(R.id.fabCrop);
    downloadProgress = pageLayout.findViewById(R.id.pbDownloadProgress);
    // The lighting filter multiplies each colour channel, and a zero red multiplier leaves the bar
    // in green and blue only.
    downloadProgress.getProgressDrawable()
        .setColorFilter(new LightingColorFilter(0xFF00FFFF, 0x0));
    SharedPreferences sf = getActivity().getSharedPreferences("Store", Context.MODE_PRIVATE);
    imagePaths = new ArrayList<>();
    Bundle arguments = mArguments;
    showLocal = arguments.getBoolean("showLocal");
    showBackground = arguments.getBoolean("showBackground");
    if (showLocal) {
      for (WallpaperItem item : wallpaperStore.getWallpapers()) {
        imagePaths.add("file://" + item.path);
      }
    } else {
      try {
        // An empty or missing result leaves the list empty; a parse error shows a toast and keeps
        // any paths added before the error.
        if (!sf.getString("JSONRESULT", "").equals("")) {
          JSONObject obj =
              new JSONObject(sf.getString("JSONRESULT", ""));
          JSONArray hitsArray = obj.getJSONArray("hits");
          for (int i = 0; i < hitsArray.length(); i++) {
            JSONObject listItem = hitsArray.getJSONObject(i);
            imagePaths.add(listItem.getString("largeImageURL"));
          }
        }
      } catch (Exception e) {
        Toast.makeText(getActivity(), getString(R.string.strUnexpectedError) + e.getMessage(),
            Toast.LENGTH_SHORT).show();
      }
    }
    if (showBackground) {
      loadingIndicator.setVisibility(View.GONE);
      // Background mode draws a solid colour from the page position.
      Bitmap colorImage = AppHelper
          .colorBitmap(getActivity(), backgroundColors[currentPosition], false,
              sf.getBoolean("ShowQuotes", true), false);
      // The quote setting counts as on when it was never saved.
      previewImage.setImageBitmap(colorImage);
    } else {
      // Wraps an out-of-range position back to the first image; this still needs at least one
      // path, since get(0) on an empty list throws.
      if (currentPosition >= imagePaths.size()) {
        currentPosition = 0;
      }
      final String imageUrl = imagePaths.get(currentPosition);
      // Decodes at 1080 by 1920, centre-cropped, and shows image_error if the load fails.
      RequestBuilder builder = Glide
          .with(getActivity()).load(imagePaths.get(currentPosition))
          .error(R.drawable.image_error).centerCrop().override(1080, 1920);
      // The listener gets the URL so that it can derive the file name for the download button.
      builder.listener(new ImageLoadListener(imageUrl));
      builder.into(previewImage);
    }
    MyPagerLinearLayout root = pageLayout.findViewById(R.id.root);
    // This is the starting scale from the arguments; the pager's transformer changes it as the
    // page slides.
    root.setScaleBoth(mArguments.getFloat("scale"));
    return pageLayout;
  }

  /**
   * Glide callback for the page image: once the image is in, it hides the spinner and sets up the
   * buttons; on failure it only hides the spinner. It keeps the URL of the image it was made for.
   */
  public class ImageLoadListener implements RequestListener {

    /**
     * Lets the click listeners reach the fragment's views and strings.
     */
    final WallpaperFragment fragment = WallpaperFragment.this;
    final String imageUrl;

    ImageLoadListener(String imageUrl) {
      this.imageUrl = imageUrl;
    }

    @Override
    public boolean onResourceReady(Object result, Object model,
        Target target,
        DataSource dataSource, boolean isFirstImage) {
      loadingIndicator.setVisibility(View.GONE);
      // Local pages hide the crop button and set up no download; remote pages show and animate the
      // download button.
      if (showLocal) {
        cropButton.setVisibility(View.GONE);
      } else {
        downloadButton.setVisibility(View.VISIBLE);
        String root = Environment.getExternalStorageDirectory().
            getAbsolutePath();
        String path = root + '/' + "AutoWallpaper" + '/';
        File dir = new File(path);
        // Null when the folder does not exist yet, which the check below treats as not downloaded.
        String[] files = dir.list();
        // The fragment may already be detached when the load finishes, and then the animation is
        // skipped.
        if (getActivity() != null) {
          Animation downloadAnimation =
                AnimationUtils.loadAnimation(getActivity(),
                R.anim.fab_download);
          if (downloadAnimation != null) {
            downloadButton.startAnimation(downloadAnimation);
          }
        }
        // The last URL segment becomes the file name; for example, ".../abc_1280.jpg" gives
        // "abc_1280.jpg", and DownloadClickListener saves under that same name.
        final String fileName =
            imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
        // A file with the same name already saved counts as downloaded
        if (files != null && Arrays.asList(files).contains(fileName)) {
          downloadButton.setBackgroundTintList(
              ColorStateList.valueOf(getResources().
                  getColor(R.color.bg_screen1)));
          downloadButton.setImageResource(R.drawable.ic_download_complete);
          downloadButton.setOnClickListener(
              new AlreadyDownloadedClickListener(this));
        } else {
          downloadButton.setOnClickListener(
              new DownloadClickListener(this, fileName));
        }
      }
      // Glide's memory cache is emptied after each load, on both success and failure.
      Glide.get(getActivity()).clearMemory();
      // Returning false lets Glide still put the image into the view.
      return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model,
        Target target, boolean isFirstResource) {
      // Only the spinner is hidden here; no button is set up.
      loadingIndicator.setVisibility(View.GONE);
      Glide.get(getActivity()).clearMemory();
      return false;
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    // 101 is the storage permission request
    if (requestCode == 101) {
      // An empty result or a refusal opens a dialog whose positive button leads to this app's
      // details screen in system settings. When the permission is granted, nothing happens here
      // and the user taps download again.
      if (grantResults.length <= 0
          || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.permission_required);
        builder.setMessage(R.string.permission_required_desc);
        builder.setPositiveButton(R.string.go_to_settings, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
            startActivity(intent);
          }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
      }
    }
  }

  /**
   * Downloads one image in the background. The parameters are the source URL and the destination
   * path. The result is that path on success or null on failure, and onPostExecute uses it to
   * update the button and the store.
   */
  public class DownloadTask extends AsyncTask {

    final WallpaperFragment fragment = WallpaperFragment.this;

    @Override
    public Object doInBackground(Object[] params) {
      String[] params1 = (String[]) params;
      int count;
      try {
        URL url = new URL(params1[0]);
        URLConnection connection = url.openConnection();
        connection.connect();
        // The length comes from this connection, while openStream below opens a second connection
        // for the bytes.
        int lengthOfFile = connection.getContentLength();
        // Input is buffered in 8 KB and read into dataArray 1 KB at a time.
        InputStream input = new BufferedInputStream(url.openStream(), 8192);
        OutputStream output = new FileOutputStream(params1[1]);
        try {
          byte[] dataArray = new byte[1024];
          long total = 0;

          while ((count = input.read(dataArray)) != -1) {
            total += count;
            // Progress is the percentage followed by the total length
            publishProgress(new Integer[]{(int) (total * 100 / lengthOfFile), lengthOfFile});
            output.write(dataArray, 0, count);
          }
          output.flush();
        } finally {
          // Closing in finally releases both streams whether or not the copy completes.
          output.close();
          input.close();
        }
      } catch (Exception e) {
        Log.e("Error: ", e.getMessage());
        // A failed download leaves no file behind and returns no path to store.
        new File(params1[1]).delete();
        return null;
      }
      // Returns the destination path so that onPostExecute can register it.
      return params1[1];
    }

    @Override
    public void onPostExecute(Object path) {
      // View updates are guarded by getActivity() because the fragment can be detached while the
      // download runs.
      if (path == null) {
        if (getActivity() != null) {
          downloadProgress.setVisibility(View.INVISIBLE);
          downloadButton.setEnabled(true);
          Toast.makeText(getActivity(), R.string.download_failed, Toast.LENGTH_SHORT).show();
        }
        return;
      }
      if (getActivity() != null) {
        downloadProgress.setVisibility(View.INVISIBLE);
        downloadButton.setEnabled(true);
        downloadButton.setBackgroundTintList(
            ColorStateList.valueOf(getResources().getColor(R.color.bg_screen1)));
        downloadButton.setImageResource(R.drawable.ic_download_complete);
        // After this, further taps only show the already-downloaded message.
        downloadButton.setOnClickListener(new DownloadCompleteClickListener(this));
      }
      // The path is recorded in the store even when the fragment has been detached.
      wallpaperStore.addWallpaper((String) path);
      if (getActivity() != null) {
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(102);
      }
    }

    @Override
    public void onPreExecute() {
      super.onPreExecute();
      downloadProgress.setProgress(0);
      downloadProgress.setVisibility(View.VISIBLE);
      // Progress runs from 0 to 100, so the percentages from doInBackground map straight onto the
      // bar.
      downloadProgress.setMax(100);
    }

    @Override
    public void onProgressUpdate(Object[] progress) {
      Integer[] progressArr = (Integer[]) progress;
      // Index 0 is the percentage; the length at index 1 is not used here.
      setDownloadProgress(progressArr[0]);
    }
  }
}
