/*
 * Lists the assets a scan reported as missing. onCreateView parses the JSON array string stored
 * under the "missing_assets" argument and builds one PVScanResultPoJo per element, using fallback
 * values for absent keys. The list is then shown through a PVScanResultAdapter on a RecyclerView
 * with a LinearLayoutManager. An empty array, or no arguments bundle at all, hides the
 * RecyclerView and shows the no-data text instead. All of this runs only when the view is created.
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

public class PVJobScanMissedResultFragment extends Fragment
{
    private TextView txt_nodata_pv_job_scan_missed_result_fragment=null;
    private RecyclerView recyclerView_pv_job_scan_missed_result_fragment=null;
    private LinearLayoutManager mLayoutManager;
    private PVScanResultAdapter pvScanResultAdapter=null;
    /**
     * Handed by reference to the adapter. It is cleared before each parse so that a recreated view
     * does not repeat rows from an earlier pass.
     */
    private ArrayList<PVScanResultPoJo> arrayList_PvScanResultPoJos=new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.pv_job_scan_missed_result_fragment,container,false);
        txt_nodata_pv_job_scan_missed_result_fragment = (TextView) view.findViewById(R.id.txt_nodata_pv_job_scan_missed_result_fragment);
        recyclerView_pv_job_scan_missed_result_fragment = (RecyclerView) view.findViewById(R.id.recyclerView_pv_job_scan_missed_result_fragment);

        Bundle bundle = getArguments();
        if(bundle != null)
        {
            String missing_items = bundle.getString("missing_assets");
            // A string that does not parse as a JSON array, or a failure on any element, jumps to
            // the catch, which only prints the stack trace. In that case the adapter is never
            // attached and the no-data text is not switched on.
            try
            {
                JSONArray jsonArray= new JSONArray(missing_items);
                arrayList_PvScanResultPoJos.clear();
                if(jsonArray.length()>0)
                {
                    for (int i=0; i<jsonArray.length();i++)
                    {
                        // Each element is fetched as text and parsed again, so an element that is
                        // already a JSON object round-trips through its string form.
                        JSONObject jsonObject1= new JSONObject(jsonArray.getString(i));
                        PVScanResultPoJo pvScanResultPoJo = new PVScanResultPoJo();
                        // Example: {"asset_id":12,"serial_no":"S1"} gives asset id "12", serial
                        // "S1", tag "Tag No. Not Available", and empty model, document number and
                        // manufacturer. getInt also accepts a numeric string such as "12", but a
                        // non-numeric value throws and ends the whole parse.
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
                    // The layout manager and adapter are attached only on this non-empty path.
                    // setHasFixedSize(true) tells the RecyclerView that adapter changes do not
                    // alter its own size.
                    recyclerView_pv_job_scan_missed_result_fragment.setHasFixedSize(true);
                    recyclerView_pv_job_scan_missed_result_fragment.setLayoutManager(mLayoutManager);

                    pvScanResultAdapter = new PVScanResultAdapter(getActivity(),arrayList_PvScanResultPoJos);
                    recyclerView_pv_job_scan_missed_result_fragment.setAdapter(pvScanResultAdapter);
                }
                else
                {
                    // The array parsed correctly but held zero elements.
                    recyclerView_pv_job_scan_missed_result_fragment.setVisibility(View.GONE);
                    txt_nodata_pv_job_scan_missed_result_fragment.setVisibility(View.VISIBLE);
                }
            }
            catch (Exception e){e.printStackTrace();}

        }
        else
        {
            // A missing arguments bundle is treated the same as an empty result.
            recyclerView_pv_job_scan_missed_result_fragment.setVisibility(View.GONE);
            txt_nodata_pv_job_scan_missed_result_fragment.setVisibility(View.VISIBLE);
        }


        return view;
    }
}
