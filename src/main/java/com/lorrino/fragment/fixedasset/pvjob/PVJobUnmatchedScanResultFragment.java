/*
 * Lists the scanned assets that matched nothing expected. onCreateView takes the JSON array string
 * under the "unmatched_assets" argument, maps every element to a PVScanResultPoJo with fallbacks
 * for missing keys, and feeds the list to a PVScanResultAdapter on a RecyclerView using a
 * LinearLayoutManager. When the array is empty or there is no arguments bundle, the RecyclerView
 * is hidden and the no-data text shown. Work happens only when the view is created.
 */
package com.lorrino.fragment.fixedasset.pvjob;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrino.adapter.PVScanResultAdapter;
import com.lorrino.pojo.PVScanResultPoJo;
import com.lorrino.realappdsgroup.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PVJobUnmatchedScanResultFragment extends Fragment
{
    private TextView txt_nodata_pv_job_scan_unmatched_result_fragment=null;
    private RecyclerView recyclerView_pv_job_scan_unmatched_result_fragment=null;
    private LinearLayoutManager mLayoutManager;
    private PVScanResultAdapter pvScanResultAdapter=null;
    /**
     * The adapter receives this same list object. Clearing it before every parse stops a recreated
     * view from showing rows twice.
     */
    private ArrayList<PVScanResultPoJo> arrayList_PvScanResultPoJos=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.pv_job_scan_unmatched_result_fragment,container,false);
        txt_nodata_pv_job_scan_unmatched_result_fragment = (TextView) view.findViewById(R.id.txt_nodata_pv_job_scan_unmatched_result_fragment);
        recyclerView_pv_job_scan_unmatched_result_fragment = (RecyclerView) view.findViewById(R.id.recyclerView_pv_job_scan_unmatched_result_fragment);

        Bundle bundle = getArguments();
        if(bundle != null)
        {
            String unmatched_items = bundle.getString("unmatched_assets");
            // If the string is not a parsable JSON array, or any element fails while being read,
            // control reaches the catch, which only prints the stack trace. The adapter is then
            // never set and the no-data text stays hidden.
            try
            {
                JSONArray jsonArray= new JSONArray(unmatched_items);
                arrayList_PvScanResultPoJos.clear();
                if(jsonArray.length()>0)
                {
                    for (int i=0; i<jsonArray.length();i++)
                    {
                        // Reading the element as a string and building a new JSONObject from it
                        // means object elements are reparsed from their text.
                        JSONObject jsonObject1= new JSONObject(jsonArray.getString(i));
                        PVScanResultPoJo pvScanResultPoJo = new PVScanResultPoJo();
                        // Example: {"asset_id":3,"model_no":"M2","doc_no":"D5"} gives asset id
                        // "3", model "M2", document number "D5", tag "Tag No. Not Available", and
                        // empty serial and manufacturer. An asset_id that cannot be read as an int
                        // throws and abandons the whole list.
                        if(jsonObject1.has("asset_id"))
                            pvScanResultPoJo.setAsset_id(String.valueOf(jsonObject1.getInt("asset_id")));
                        else
                            pvScanResultPoJo.setAsset_id("");

                        if(jsonObject1.has("tag_no"))
                            pvScanResultPoJo.setTag_No(jsonObject1.getString("tag_no"));
                        else
                            pvScanResultPoJo.setTag_No("Tag No. Not Available");

                        if(jsonObject1.has("serial_no"))
                            pvScanResultPoJo.setSERIAL_NO(jsonObject1.getString("serial_no"));
                        else
                            pvScanResultPoJo.setSERIAL_NO("");

                        if(jsonObject1.has("model_no"))
                            pvScanResultPoJo.setMODEL_NO(jsonObject1.getString("model_no"));
                        else
                            pvScanResultPoJo.setMODEL_NO("");

                        if(jsonObject1.has("doc_no"))
                            pvScanResultPoJo.setDOC_NUM(jsonObject1.getString("doc_no"));
                        else
                            pvScanResultPoJo.setDOC_NUM("");

                        if(jsonObject1.has("manufacturer_name"))
                            pvScanResultPoJo.setMANUFACTURER_NAME(jsonObject1.getString("manufacturer_name"));
                        else
                            pvScanResultPoJo.setMANUFACTURER_NAME("");

                        arrayList_PvScanResultPoJos.add(pvScanResultPoJo);
                    }

                    mLayoutManager = new LinearLayoutManager(getActivity());
                    // The layout manager and adapter exist only on this path, with at least one
                    // row. setHasFixedSize(true) tells the RecyclerView that content changes do
                    // not resize it.
                    recyclerView_pv_job_scan_unmatched_result_fragment.setHasFixedSize(true);
                    recyclerView_pv_job_scan_unmatched_result_fragment.setLayoutManager(mLayoutManager);

                    pvScanResultAdapter = new PVScanResultAdapter(getActivity(),arrayList_PvScanResultPoJos);
                    recyclerView_pv_job_scan_unmatched_result_fragment.setAdapter(pvScanResultAdapter);
                }
                else
                {
                    // Empty but valid array: hide the list and show the no-data text.
                    recyclerView_pv_job_scan_unmatched_result_fragment.setVisibility(View.GONE);
                    txt_nodata_pv_job_scan_unmatched_result_fragment.setVisibility(View.VISIBLE);
                }
            }
            catch (Exception e){e.printStackTrace();}

        }
        else
        {
            // Without an arguments bundle, the same empty-state display is used.
            recyclerView_pv_job_scan_unmatched_result_fragment.setVisibility(View.GONE);
            txt_nodata_pv_job_scan_unmatched_result_fragment.setVisibility(View.VISIBLE);
        }


        return view;
    }
}
