/*
 * Supplies ViewPager pages that each show one server image, chosen by a file path taken from the
 * list passed to the constructor. instantiateItem inflates a page, builds a download URL from the
 * global base address and the path, and lets Picasso fetch the image asynchronously. It then adds
 * the page to the container and returns it as the page key, which isViewFromObject and destroyItem
 * rely on. DownloadHttpRequestTask is a separate background download that shares the adapter's
 * progress dialog, showing it before the fetch and dismissing it afterwards.
 */
package com.lorrino.adapter;

import com.lorrino.utils.GLOBALIPADDRESS;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorrino.realappdsgroup.R;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class UpdateAssetViewPager extends PagerAdapter {

    private Context context = null;
    private ArrayList<String> arrayList = new ArrayList<>();
    private LayoutInflater inflater;
    private ProgressDialog progressDialog = null;

    public UpdateAssetViewPager(Context context, ArrayList<String> imgarray) {
        this.context = context;
        this.arrayList = imgarray;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Created once here and shared with DownloadHttpRequestTask; showing a dialog needs a
        // context able to host windows, such as an Activity.
        progressDialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key from instantiateItem is the inflated view itself, so an identity comparison
        // matches a page to its key; the cast assumes the layout's root is a LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);

    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        View itemView = inflater.inflate(R.layout.update_asset_viewpager, collection, false);

        ImageView img_update_asset_viewpager_adapter = (ImageView) itemView.findViewById(R.id.img_update_asset_viewpager_adapter);
        String url_img = arrayList.get(position);

        // For example, the path docs/a.jpg gives the base address followed by
        // DownloadFiles/imagejpg?file_path=docs/a.jpg, whatever the file's extension.
        String str_url = GLOBALIPADDRESS.GlobalUrl + "DownloadFiles/imagejpg?file_path=" + url_img;

        // Picasso downloads off the main thread and sets the image when it arrives; the same wait
        // icon appears during loading and stays if the load fails.
        Picasso.with(context)
                .load(str_url)
                .error(R.drawable.please_wait_icon)
                .placeholder(R.drawable.please_wait_icon)
                .into(img_update_asset_viewpager_adapter);

        // PagerAdapter requires the page to be added to the container here; the view is also
        // returned as the key that destroyItem later removes.
        collection.addView(itemView);
        return itemView;
    }

    private class DownloadHttpRequestTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Downloading....");
            progressDialog.show();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            try {
                String str_url = null;

                // Takes the second dot-separated segment: photo.JPG yields JPG, which matches
                // ignoring case; a.b.jpg yields b, which matches nothing; a name without a dot
                // throws, which is caught below and returns null.
                String file_type_img = params[0].split("\\.")[1];

                if (file_type_img.equalsIgnoreCase("jpg")) {
                    str_url = GLOBALIPADDRESS.GlobalUrl + "DownloadFiles/imagejpg?file_path=" + params[0];
                } else if (file_type_img.equalsIgnoreCase("png")) {
                    str_url = GLOBALIPADDRESS.GlobalUrl + "DownloadFiles/imagejpg?file_path=" + params[0];
                } else if (file_type_img.equalsIgnoreCase("jpeg")) {
                    str_url = GLOBALIPADDRESS.GlobalUrl + "DownloadFiles/imagejpg?file_path=" + params[0];
                }

                // If no extension branch matched, str_url is still null, the URL constructor
                // throws, and the catch makes the task return null.
                URL url = new URL(str_url);
                URLConnection ucon = url.openConnection();
                InputStream input = ucon.getInputStream();
                // decodeStream returns null when the received bytes are not a decodable image.
                return BitmapFactory.decodeStream(input);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bmap) {
            // The check avoids dismissing a dialog that is no longer showing.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
