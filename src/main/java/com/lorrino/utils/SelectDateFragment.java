/*
 * Shows a date picker opened on today's date and writes the picked date, formatted as day,
 * abbreviated month and year, into one TextView of the hosting activity. The fragment's tag, given
 * when the dialog is shown, is the only input that decides which TextView receives the text.
 * onDateSet reads the tag and hands it with the date to populateSetDate, which matches it against
 * a fixed list of names. No fields hold state between calls, and the target view is looked up
 * again on each call.
 */
package com.lorrino.utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lorrino.realappdsgroup.R;

import java.util.Calendar;

public class SelectDateFragment extends DialogFragment implements
        DatePickerDialog.OnDateSetListener {

    /**
     * Calendar.getInstance uses the device's default time zone, so the preselected day is the
     * local current date.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar calendar = Calendar.getInstance();
        int yy = calendar.get(Calendar.YEAR);
        // MONTH is zero-based (January is 0), the same convention DatePickerDialog expects, so the
        // value is passed on unchanged.
        int mm = calendar.get(Calendar.MONTH);
        int dd = calendar.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog
        // and return it
        return new DatePickerDialog(getActivity(), this, yy, mm, dd);
    }


    /**
     * DatePickerDialog calls this with a zero-based month. Adding 1 makes it 1 to 12, and
     * populateSetDate turns it back into an index. For day 5 of March, mm is 2 and is passed on as
     * 3; MONTHS[2] is "Mar", so the text reads "5-Mar-" followed by the year.
     */
    @Override
    public void onDateSet(DatePicker view, int yy, int mm, int dd) {
        // getTag returns the tag passed when the dialog was shown. It must be non-null, because
        // populateSetDate calls equals on it.
        String tag_result = getTag();
        populateSetDate(tag_result, yy, mm + 1, dd);
    }

    /**
     * Public, so callers can fill a field without opening the dialog. month must be 1 to 12, or
     * the array index throws ArrayIndexOutOfBoundsException.
     */
    public void populateSetDate(String tag, int year, int month, int day) {
        String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        // The day is not zero-padded, and the month names are fixed English abbreviations whatever
        // the locale, so day 5 gives "5-Mar-..." and not "05-Mar-...".
        String res = String.valueOf(day) + "-" + MONTHS[month - 1] + "-" + String.valueOf(year);
        // Tags are compared case-sensitively. A tag that matches none of the names below sets
        // nothing and raises no error.
        if (tag.equals("DocumentFilterFromDate")) {
            // findViewById searches the activity's whole current layout, so the matching TextView
            // must be present there. If it is absent, the lookup returns null and setText throws
            // NullPointerException.
            TextView txt_fromdate_request_doc_filter_fragment = (TextView) getActivity().findViewById(R.id.txt_fromdate_request_doc_filter_fragment);
            txt_fromdate_request_doc_filter_fragment.setText(res);
        } else if (tag.equals("DocumentFilterToDate")) {
            TextView txt_todate_request_doc_filter_fragment = (TextView) getActivity().findViewById(R.id.txt_todate_request_doc_filter_fragment);
            txt_todate_request_doc_filter_fragment.setText(res);
        } else if (tag.equals("AssetPurchaseDate")) {
            TextView txt_purchasedate_define_asset_fragment = (TextView) getActivity().findViewById(R.id.txt_purchasedate_define_asset_fragment);
            txt_purchasedate_define_asset_fragment.setText(res);
        } else if (tag.equals("PVBatchListFromDate")) {
            TextView txt_fromdate_pv_job_filter_fragment = (TextView) getActivity().findViewById(R.id.txt_fromdate_pv_job_filter_fragment);
            txt_fromdate_pv_job_filter_fragment.setText(res);
        } else if (tag.equals("PVBatchListToDate")) {
            TextView txt_todate_pv_job_filter_fragment = (TextView) getActivity().findViewById(R.id.txt_todate_pv_job_filter_fragment);
            txt_todate_pv_job_filter_fragment.setText(res);
        } else if (tag.equals("IssueExpectedDate")) {
            TextView txt_expecteddate_issue_assets_fragment = (TextView) getActivity().findViewById(R.id.txt_expecteddate_issue_assets_fragment);
            txt_expecteddate_issue_assets_fragment.setText(res);
        } else if (tag.equals("IssueDateFrom")) {
            TextView txt_issuedate_issue_assets_fragment = (TextView) getActivity().findViewById(R.id.txt_issuedate_issue_assets_fragment);
            txt_issuedate_issue_assets_fragment.setText(res);
        } else if (tag.equals("IssuedListFilterDateFrom")) {
            TextView txt_fromdate_issued_assets_filter_fragment = (TextView) getActivity().findViewById(R.id.txt_fromdate_issued_assets_filter_fragment);
            txt_fromdate_issued_assets_filter_fragment.setText(res);
        } else if (tag.equals("IssuedListFilterDateTo")) {
            TextView txt_todate_issued_assets_filter_fragment = (TextView) getActivity().findViewById(R.id.txt_todate_issued_assets_filter_fragment);
            txt_todate_issued_assets_filter_fragment.setText(res);
        } else if (tag.equals("AssetDetailsDateFrom")) {
            // AssetDetailsDateFrom and MyAssetsListDateFrom both fill this same TextView, and the
            // two matching To tags likewise share one view.
            TextView txt_fromdate_my_assets_filter_fragment = (TextView) getActivity().findViewById(R.id.txt_fromdate_my_assets_filter_fragment);
            txt_fromdate_my_assets_filter_fragment.setText(res);
        } else if (tag.equals("AssetDetailsDateTo")) {
            TextView txt_todate_my_assets_filter_fragment = (TextView) getActivity().findViewById(R.id.txt_todate_my_assets_filter_fragment);
            txt_todate_my_assets_filter_fragment.setText(res);
        } else if (tag.equals("ExpecteDateReturnUpdateIssue")) {
            TextView txt_expected_date_update_issue_asset_fragment = (TextView) getActivity().findViewById(R.id.txt_expected_date_update_issue_asset_fragment);
            txt_expected_date_update_issue_asset_fragment.setText(res);
        } else if (tag.equals("ReturnAssetFilterFrom")) {
            TextView txt_fromdate_return_issued_assets_filter_fragment = (TextView) getActivity().findViewById(R.id.txt_fromdate_return_issued_assets_filter_fragment);
            txt_fromdate_return_issued_assets_filter_fragment.setText(res);
        } else if (tag.equals("ReturnAssetFilterTo")) {
            TextView txt_todate_return_issued_assets_filter_fragment = (TextView) getActivity().findViewById(R.id.txt_todate_return_issued_assets_filter_fragment);
            txt_todate_return_issued_assets_filter_fragment.setText(res);
        } else if (tag.equals("MyAssetsListDateFrom")) {
            TextView txt_fromdate_my_assets_filter_fragment = (TextView) getActivity().findViewById(R.id.txt_fromdate_my_assets_filter_fragment);
            txt_fromdate_my_assets_filter_fragment.setText(res);
        } else if (tag.equals("MyAssetsListDateTo")) {
            TextView txt_todate_my_assets_filter_fragment = (TextView) getActivity().findViewById(R.id.txt_todate_my_assets_filter_fragment);
            txt_todate_my_assets_filter_fragment.setText(res);
        } else if (tag.equals("RetireFilterFrom")) {
            TextView txt_fromdate_retire_assets_filter_fragment = (TextView) getActivity().findViewById(R.id.txt_fromdate_retire_assets_filter_fragment);
            txt_fromdate_retire_assets_filter_fragment.setText(res);
        } else if (tag.equals("RetireFilterTo")) {
            TextView txt_todate_retire_assets_filter_fragment = (TextView) getActivity().findViewById(R.id.txt_todate_retire_assets_filter_fragment);
            txt_todate_retire_assets_filter_fragment.setText(res);
        } else if (tag.equals("SubmitRetirementDate")) {
            // This is the last branch. Adding a new date field means adding a tag check here and
            // showing the dialog with that tag.
            TextView txt_date_submit_retire_issued_asset = (TextView) getActivity().findViewById(R.id.txt_date_submit_retire_issued_asset);
            txt_date_submit_retire_issued_asset.setText(res);
        }
    }

}
