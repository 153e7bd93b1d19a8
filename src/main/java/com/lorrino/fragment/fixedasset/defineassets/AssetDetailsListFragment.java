/*
 * Shows a paged list of fixed assets fetched from the server's FixedAssets/MyAssetList endpoint,
 * filtered by values passed in the fragment arguments. onCreateView reads those filters and
 * attaches an adapter over arrayList_AssetDetailsPoJos to the RecyclerView. onResume clears that
 * list and requests the first page, and the scroll listener requests further pages when the last
 * row comes into view. Each request runs in MyAssetListAsyncTask, which builds a GET URL from a
 * 13-element parameter array and reads the body off the main thread. It then parses the asset_list
 * JSON array into AssetDetailsPoJo rows appended to the shared list, while list_items_count
 * carries the offset between requests and bottomLayout's visibility plus userScrolled gate
 * follow-up loads.
 */
package com.lorrino.fragment.fixedasset.defineassets;

import com.lorrino.utils.GLOBALIPADDRESS;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrino.adapter.AssetDetailsAdapter;
import com.lorrino.pojo.AssetDetailsPoJo;
import com.lorrino.realappdsgroup.HomeScreen;
import com.lorrino.realappdsgroup.R;
import com.lorrino.utils.EncodeDecodeString;
import com.lorrino.utils.NetworkUtil;
import com.lorrino.utils.PreferenceUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetDetailsListFragment extends Fragment {

    /**
     * Holds the manufacturer filter from the arguments; after the first request it holds the
     * encoded value sent in the URL, as doc_no and serial_no do.
     */
    private String manufactured_by=null;
    /**
     * Static, so every instance of this fragment shares it; each onCreateView replaces it, and the
     * scroll listener reads whichever manager was assigned last.
     */
    private static LinearLayoutManager mLayoutManager;
    private RecyclerView recyclerView_my_assets_fragment=null;
    /**
     * The adapter receives this same list object, so rows appended here show up after
     * notifyDataSetChanged; its size also decides dialog versus footer in the task and whether
     * scrolling may load more.
     */
    private ArrayList<AssetDetailsPoJo> arrayList_AssetDetailsPoJos=new ArrayList<>();
    private AssetDetailsAdapter assetDetailsAdapter=null;
    private ProgressDialog progressDialog=null;
    private TextView txt_nodata_my_assets_fragment=null;
    /**
     * Offset sent as offset_count; reset to 0 in onResume and raised by 20 after a parsed page
     * leaves the list with at least 20 rows.
     */
    private int list_items_count=0;
    /**
     * Cleared when a scroll-triggered load starts and set again only when a new touch drag begins,
     * so one drag gesture starts at most one load.
     */
    private boolean userScrolled = true;
    /**
     * Footer shown while a later page loads; its visibility doubles as the in-flight check in
     * onScrolled.
     */
    private RelativeLayout bottomLayout = null;
    /**
     * Scratch values refreshed from the layout manager on every scroll event.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    private String from_date;
    private String to_date;
    private String doc_no;

    private String serial_no;
    private String location_id;
    private String operating_unit_id;
    private String asset_type_id;
    private String category_id;
    private String asset_status_id;
    private String Action_Name;
    private String Menu_Name;
    private String Menu_Id;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.asset_details_fragment,container,false);

        recyclerView_my_assets_fragment=(RecyclerView) view.findViewById(R.id.recyclerView_my_assets_fragment);
        txt_nodata_my_assets_fragment=(TextView)view.findViewById(R.id.txt_nodata_my_assets_fragment);
        bottomLayout = (RelativeLayout) view.findViewById(R.id.loadItemsLayout_my_assets_fragment_recyclerView);

        progressDialog=new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);

        //get the data from bundle//
        Bundle bundle= getArguments();
        // Without arguments every filter stays null, and filters concatenated unencoded, such as
        // category_id, then appear as the text "null" in the request URL.
        if(bundle!=null) {
            Menu_Name = bundle.getString("Menu_Name");
            Action_Name = bundle.getString("Action_Name");
            Menu_Id = bundle.getString("Menu_Id");

            operating_unit_id = bundle.getString("operating_unit_id");
            manufactured_by = bundle.getString("manufactured_by");
            location_id = bundle.getString("location_id");

            category_id = bundle.getString("category_id");
            asset_type_id = bundle.getString("asset_type_id");
            asset_status_id = bundle.getString("asset_status_id");

            serial_no = bundle.getString("serial_no");
            doc_no = bundle.getString("doc_no");
            from_date = bundle.getString("from_date");
            to_date = bundle.getString("to_date");
        }

        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView_my_assets_fragment.setHasFixedSize(true);
        recyclerView_my_assets_fragment.setLayoutManager(mLayoutManager);
        // Menu_Id is only passed through to the adapter here; the adapter and this fragment work
        // on the same list instance.
        assetDetailsAdapter = new AssetDetailsAdapter(getActivity(),arrayList_AssetDetailsPoJos, getActivity().getSupportFragmentManager(),Menu_Id);
        recyclerView_my_assets_fragment.setAdapter(assetDetailsAdapter);

        //implement scroll listener//
        implementScrollListener();

        return view;
    }

    //Work on Scrolling//
    private void implementScrollListener()
    {
        recyclerView_my_assets_fragment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only a finger drag re-arms loading; flings and settling leave userScrolled
                // unchanged.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                // Example: with 20 rows, 6 on screen and first visible position 14, 6 + 14 = 20
                // equals the item count, so the last row is visible and a load is considered.
                if (userScrolled && (visibleItemCount + pastVisiblesItems) == totalItemCount) {
                    // Skips while a page is already loading, since onPreExecute shows the footer
                    // and onPostExecute hides it.
                    if(bottomLayout.isShown()==false) {
                        if(NetworkUtil.getConnectivityStatus(getActivity())==NetworkUtil.TYPE_NOT_CONNECTED)
                        {
                            Toast.makeText(getActivity(),"Please Connect to the Internet",Toast.LENGTH_SHORT).show();
                        }
                        else {
                            // Fewer than 20 rows means the first page was not full, so no further
                            // page is requested.
                            if(arrayList_AssetDetailsPoJos.size()>=20) {
                                userScrolled = false;

                                // Missing preference keys fall back to empty strings, which are
                                // sent as empty query values.
                                String le_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_le_id_", "");
                                String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");

                                // Encodes the raw argument each time rather than the field,
                                // because the field already holds the result of the previous
                                // encode call.
                                doc_no= EncodeDecodeString.encode(getArguments().getString("doc_no"));
                                manufactured_by= EncodeDecodeString.encode(getArguments().getString("manufactured_by"));
                                serial_no= EncodeDecodeString.encode(getArguments().getString("serial_no"));

                                // Order matters: doInBackground maps indexes 0 to 12 onto user_id,
                                // le_id, Category_Id, Asset_Type, Asset_Status, Serial_no, Doc_no,
                                // From_Date, To_Date, operating_unit_id, location_id, offset_count
                                // and manufactured_by.
                                new MyAssetListAsyncTask().execute(new String[]{user_id,le_id,
                                        category_id,asset_type_id,asset_status_id,serial_no,
                                        doc_no,from_date,to_date,operating_unit_id,location_id,String.valueOf(list_items_count),manufactured_by});
                            }
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onResume() {
        // Every resume, including a return from the back stack, resets the offset and list and
        // fetches the first page again; with no connection the existing rows stay and only a toast
        // is shown.
        super.onResume();

        ((HomeScreen) getActivity()).setActionBarTitle("Asset Details");

        if(NetworkUtil.getConnectivityStatus(getActivity())==NetworkUtil.TYPE_NOT_CONNECTED)
        {
            Toast.makeText(getActivity(),"Please Connect to the Internet",Toast.LENGTH_SHORT).show();
        }
        else {
            list_items_count = 0;

            arrayList_AssetDetailsPoJos.clear();
            // Clearing before the request makes onPreExecute see an empty list and show the
            // blocking dialog instead of the footer.
            assetDetailsAdapter.notifyDataSetChanged();

            String le_id=PreferenceUtils.getFromPrefs(getActivity(),"_user_le_id_","");
            String user_id=PreferenceUtils.getFromPrefs(getActivity(),"_user_id_","");

            doc_no= EncodeDecodeString.encode(getArguments().getString("doc_no"));
            manufactured_by= EncodeDecodeString.encode(getArguments().getString("manufactured_by"));
            serial_no= EncodeDecodeString.encode(getArguments().getString("serial_no"));

            // Same parameter order as the scroll request, with offset_count 0.
            new MyAssetListAsyncTask().execute(new String[]{user_id,le_id,
                    category_id,asset_type_id,asset_status_id,serial_no,
                    doc_no,from_date,to_date,operating_unit_id,location_id,String.valueOf(list_items_count),manufactured_by});
        }
    }

    //Work on Asynctask//
    private class MyAssetListAsyncTask extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A first page uses the non-cancelable modal dialog; later pages use the footer row
            // instead.
            if(arrayList_AssetDetailsPoJos.size()==0)
            {
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait ...");
                progressDialog.show();
            }
            else {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected String doInBackground(String... params)
        {
            HttpURLConnection httpURLConnection = null;
            URL url = null;
            String JSON_STRING = null;

            // Values are concatenated into the query as they are; only spaces get escaped, on the
            // next step.
            String str_url= GLOBALIPADDRESS.GlobalUrl + "FixedAssets/MyAssetList?user_id="+params[0]+"&"+
                    "le_id="+params[1]+"&"
                    +"Category_Id="+params[2]+"&"+"Asset_Type="+params[3]+"&"
                    +"Asset_Status="+params[4]+"&"+"Serial_no="+params[5]+"&"
                    +"Doc_no="+params[6]+"&"+"From_Date="+params[7]+"&"
                    +"To_Date="+params[8]+"&"+"operating_unit_id="+params[9]+"&"
                    +"location_id="+params[10]+"&"+"offset_count="+params[11]+"&"+"manufactured_by="+params[12];

            try {
                // Spaces become %20; other characters in the values are left untouched.
                url = new URL(str_url.replace(" ", "%20"));
                httpURLConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                // Lines are rejoined with newlines and the whole result trimmed, so a blank body
                // becomes "".
                while ((JSON_STRING = bufferedReader.readLine()) != null) {
                    stringBuilder.append(JSON_STRING + "\n");
                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
                return stringBuilder.toString().trim();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // HttpURLConnection throws IOException here for error responses too; any failure
                // falls through to return null.
                e.printStackTrace();
            }

            // With null, strResult.equals in onPostExecute throws and the catch there shows the
            // server-problem toast.
            return null;
        }

        @Override
        protected void onPostExecute(String strResult)
       {
           // Returns without touching views when the fragment is no longer attached by the time
           // the response arrives.
           if(getActivity()==null) return;
           // Dismisses the dialog used for a first page; otherwise hides the footer, which also
           // lets onScrolled start another load.
           if(progressDialog.isShowing() && arrayList_AssetDetailsPoJos.size()==0)
           {
               progressDialog.dismiss();
           }
           else {
               bottomLayout.setVisibility(View.GONE);
           }
           try
           {
               // A blank body only shows a toast; list and no-data views are left as they are.
               if(strResult.equals(""))
               {
                   Toast.makeText(getActivity(),"No record Found !",Toast.LENGTH_SHORT).show();
               }
               else
                   {
                       // Matches a body consisting of the literal text null.
                       if(strResult.equals("null"))
                       {
                           if(getActivity()!=null) {
                               Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
                           }

                       } else {

                           // Expects an object with an asset_list key; getString followed by
                           // reparsing accepts either a JSON array or a string holding array text.
                           JSONObject jsonObject1_first = new JSONObject(strResult);

                           JSONArray jsonArray = new JSONArray(jsonObject1_first.getString("asset_list"));

                           if (jsonArray.length() > 0) {
                               for (int i = 0; i < jsonArray.length(); i++) {
                                   JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                                   AssetDetailsPoJo assetDetailsPoJo = new AssetDetailsPoJo();

                                   // Each field follows this pattern: a missing key gives "", and
                                   // a present value goes through Html.fromHtml so entities such
                                   // as &amp; become plain characters; LOC_ID is stored through
                                   // setLoc_Id.
                                   if (jsonObject.has("ASSET_ID")) {
                                       assetDetailsPoJo.setASSET_ID(Html.fromHtml(jsonObject.getString("ASSET_ID")).toString());
                                   } else {
                                       assetDetailsPoJo.setASSET_ID("");
                                   }

                                   if (jsonObject.has("DOC_NUM")) {
                                       assetDetailsPoJo.setDOC_NUM(Html.fromHtml(jsonObject.getString("DOC_NUM")).toString());
                                   } else {
                                       assetDetailsPoJo.setDOC_NUM("");
                                   }

                                   if (jsonObject.has("ASSET_TYPE")) {
                                       assetDetailsPoJo.setASSET_TYPE(Html.fromHtml(jsonObject.getString("ASSET_TYPE")).toString());
                                   } else {
                                       assetDetailsPoJo.setASSET_TYPE("");
                                   }

                                   if (jsonObject.has("ASSET_TYPE_VSET")) {
                                       assetDetailsPoJo.setASSET_TYPE_VSET(Html.fromHtml(jsonObject.getString("ASSET_TYPE_VSET")).toString());
                                   } else {
                                       assetDetailsPoJo.setASSET_TYPE_VSET("");
                                   }

                                   if (jsonObject.has("TAG_NUMBER")) {
                                       assetDetailsPoJo.setTAG_NUMBER(Html.fromHtml(jsonObject.getString("TAG_NUMBER")).toString());
                                   } else {
                                       assetDetailsPoJo.setTAG_NUMBER("");
                                   }

                                   if (jsonObject.has("ASSET_CATEGORY")) {
                                       assetDetailsPoJo.setASSET_CATEGORY(Html.fromHtml(jsonObject.getString("ASSET_CATEGORY")).toString());
                                   } else {
                                       assetDetailsPoJo.setASSET_CATEGORY("");
                                   }

                                   if (jsonObject.has("ASSET_CATEGORY_ID")) {
                                       assetDetailsPoJo.setASSET_CATEGORY_ID(Html.fromHtml(jsonObject.getString("ASSET_CATEGORY_ID")).toString());
                                   } else {
                                       assetDetailsPoJo.setASSET_CATEGORY_ID("");
                                   }

                                   if (jsonObject.has("PARENT_ASSET_ID")) {
                                       assetDetailsPoJo.setPARENT_ASSET_ID(Html.fromHtml(jsonObject.getString("PARENT_ASSET_ID")).toString());
                                   } else {
                                       assetDetailsPoJo.setPARENT_ASSET_ID("");
                                   }

                                   if (jsonObject.has("PARENT_ASSET_NAME")) {
                                       assetDetailsPoJo.setPARENT_ASSET_NAME(Html.fromHtml(jsonObject.getString("PARENT_ASSET_NAME")).toString());
                                   } else {
                                       assetDetailsPoJo.setPARENT_ASSET_NAME("");
                                   }

                                   if (jsonObject.has("MANUFACTURER_NAME")) {
                                       assetDetailsPoJo.setMANUFACTURER_NAME(Html.fromHtml(jsonObject.getString("MANUFACTURER_NAME")).toString());
                                   } else {
                                       assetDetailsPoJo.setMANUFACTURER_NAME("");
                                   }

                                   if (jsonObject.has("SERIAL_NO")) {
                                       assetDetailsPoJo.setSERIAL_NO(Html.fromHtml(jsonObject.getString("SERIAL_NO")).toString());
                                   } else {
                                       assetDetailsPoJo.setSERIAL_NO("");
                                   }

                                   if (jsonObject.has("MODEL_NO")) {
                                       assetDetailsPoJo.setMODEL_NO(Html.fromHtml(jsonObject.getString("MODEL_NO")).toString());
                                   } else {
                                       assetDetailsPoJo.setMODEL_NO("");
                                   }

                                   if (jsonObject.has("IN_USE_FLAG")) {
                                       assetDetailsPoJo.setIN_USE_FLAG(Html.fromHtml(jsonObject.getString("IN_USE_FLAG")).toString());
                                   } else {
                                       assetDetailsPoJo.setIN_USE_FLAG("");
                                   }

                                   if (jsonObject.has("NEW_USED")) {
                                       assetDetailsPoJo.setNEW_USED(Html.fromHtml(jsonObject.getString("NEW_USED")).toString());
                                   } else {
                                       assetDetailsPoJo.setNEW_USED("");
                                   }

                                   if (jsonObject.has("OWNED_LEASED")) {
                                       assetDetailsPoJo.setOWNED_LEASED(Html.fromHtml(jsonObject.getString("OWNED_LEASED")).toString());
                                   } else {
                                       assetDetailsPoJo.setOWNED_LEASED("");
                                   }

                                   if (jsonObject.has("DESCRIPTION")) {
                                       assetDetailsPoJo.setDESCRIPTION(Html.fromHtml(jsonObject.getString("DESCRIPTION")).toString());
                                   } else {
                                       assetDetailsPoJo.setDESCRIPTION("");
                                   }

                                   if (jsonObject.has("PURCHASE_DATE")) {
                                       assetDetailsPoJo.setPURCHASE_DATE(Html.fromHtml(jsonObject.getString("PURCHASE_DATE")).toString());
                                   } else {
                                       assetDetailsPoJo.setPURCHASE_DATE("");
                                   }

                                   if (jsonObject.has("OU_ID")) {
                                       assetDetailsPoJo.setOU_ID(Html.fromHtml(jsonObject.getString("OU_ID")).toString());
                                   } else {
                                       assetDetailsPoJo.setOU_ID("");
                                   }

                                   if (jsonObject.has("LOC_ID")) {
                                       assetDetailsPoJo.setLoc_Id(Html.fromHtml(jsonObject.getString("LOC_ID")).toString());
                                   } else {
                                       assetDetailsPoJo.setLoc_Id("");
                                   }

                                   if (jsonObject.has("ASSET_STATUS")) {
                                       assetDetailsPoJo.setASSET_STATUS(Html.fromHtml(jsonObject.getString("ASSET_STATUS")).toString());
                                   } else {
                                       assetDetailsPoJo.setASSET_STATUS("");
                                   }

                                   if (jsonObject.has("ASSET_STATUS_TYPE")) {
                                       assetDetailsPoJo.setASSET_STATUS_TYPE(Html.fromHtml(jsonObject.getString("ASSET_STATUS_TYPE")).toString());
                                   } else {
                                       assetDetailsPoJo.setASSET_STATUS_TYPE("");
                                   }

                                   // Rows are appended after those already loaded, keeping earlier
                                   // pages in place.
                                   arrayList_AssetDetailsPoJos.add(assetDetailsPoJo);
                               }

                               // Example: a first page of 20 rows gives size 20 and offset 20; a
                               // second page of 7 rows gives size 27 and offset 40.
                               if (arrayList_AssetDetailsPoJos.size() >= 20) {
                                   list_items_count = list_items_count + 20;
                               }

                               assetDetailsAdapter.notifyDataSetChanged();
                               txt_nodata_my_assets_fragment.setVisibility(View.GONE);
                               // Restores the list view in case an earlier empty result had hidden
                               // it.
                               recyclerView_my_assets_fragment.setVisibility(View.VISIBLE);

                           } else {
                               // An empty page after earlier rows leaves everything as is; only a
                               // wholly empty result swaps to the no-data text.
                               if (arrayList_AssetDetailsPoJos.size() == 0) {
                                   Toast.makeText(getActivity(), "No Record Found !", Toast.LENGTH_SHORT).show();

                                   txt_nodata_my_assets_fragment.setVisibility(View.VISIBLE);
                                   recyclerView_my_assets_fragment.setVisibility(View.GONE);
                               }
                           }
                       }
               }
           }
           catch (Exception e)
           {
               // Reached for non-JSON bodies, a missing asset_list key, malformed elements, or the
               // null result from a failed request.
               Toast.makeText(getActivity(),"Server Problem Please Try Again !",Toast.LENGTH_SHORT).show();
           }
       }
   }
}
