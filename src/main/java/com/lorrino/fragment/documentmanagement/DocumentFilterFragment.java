/*
 * Collects filter choices for a document list, then opens that list as the next screen. The
 * arguments supply a menu name, a menu id and an action name. The action ("RequestDocument" or
 * "IssueDocument") decides which rows are shown, which line statuses can be picked and which list
 * fragment is opened. Module, approval status and line status come from fixed lists shown in
 * FilterCommonScreen, while unit, sub-unit and employee come from SearchScreen, and each pick
 * comes back through onActivityResult under request code 189. The submit button reads the views
 * back into fields, checks the date range, packs the fields into a Bundle and replaces the home
 * screen's frame layout with the list fragment.
 */
package com.lorrino.fragment.documentmanagement;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrino.pojo.FilterCommonPoJo;
import com.lorrino.realappdsgroup.FilterCommonScreen;
import com.lorrino.realappdsgroup.HomeScreen;
import com.lorrino.realappdsgroup.R;
import com.lorrino.realappdsgroup.SearchScreen;
import com.lorrino.utils.SelectDateFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Picks are held in fields, not only in views, so when the view is destroyed and rebuilt while
 * this fragment object lives on, as when the user returns from the list through the back stack,
 * onCreateView refills every row from these fields.
 */
public class DocumentFilterFragment extends Fragment implements View.OnClickListener
{
    /**
     * Clickable row containers; most of them open a picker, and the visibility of several depends
     * on the action name and the picked module.
     */
    private LinearLayout linear_module_request_doc_filter_fragment=null;
    private LinearLayout linear_unit_request_doc_filter_fragment=null;
    private LinearLayout linear_subunit_request_doc_filter_fragment=null;
    private LinearLayout linear_empcode_request_doc_filter_fragment=null;
    private LinearLayout linear_empname_request_doc_filter_fragment=null;
    private LinearLayout linear_fromdate_request_doc_filter_fragment=null;
    private LinearLayout linear_todate_request_doc_filter_fragment=null;
    private LinearLayout linear_custcode_request_doc_filter_fragment=null;
    private LinearLayout linear_approvalstatus_request_doc_filter_fragment=null;
    private LinearLayout linear_linestatus_request_doc_filter_fragment=null;

    private TextView txt_subunit_request_doc_filter_fragment=null;
    private TextView txt_approvalstatus_request_doc_filter_fragment=null;
    private TextView txt_unit_request_doc_filter_fragment=null;
    private TextView txt_module_request_doc_filter_fragment=null;
    /**
     * The edit texts (employee code here, customer code and batch number below) take typing
     * directly and are read only when the submit button is pressed.
     */
    private EditText edt_empcode_request_doc_filter_fragment=null;
    private TextView txt_empname_request_doc_filter_fragment=null;
    private TextView txt_fromdate_request_doc_filter_fragment=null;
    private TextView txt_todate_request_doc_filter_fragment=null;
    private TextView txt_linestatus_request_doc_filter_fragment=null;
    private EditText edt_custcode_request_doc_filter_fragment=null;

    private Button btn_request_doc_filter_fragment = null;
    private EditText edt_batchno_request_doc_filter_fragment=null;

    private DatePicker datePicker;
    private Calendar calendar;
    /**
     * Filled at the end of onCreateView from today's Calendar; month is zero-based, as
     * Calendar.MONTH always is.
     */
    private int year, month, day;

    /**
     * module_id is the item id of the picked module, "15" for CRM and "14" for FMS as built in
     * setModuleRecord. Action_Name comes from the arguments and is read with no null check in
     * onCreateView, onClick and setLeneStatusRecord, so the caller must supply it.
     */
    private String module_name,module_id,Action_Name;
    /**
     * Unit and sub-unit keep both the displayed name and the id; only the id goes into the
     * outgoing bundle.
     */
    private String Unit_Name,Unit_Id;
    private String Sub_Unit_Name,Sub_Unit_Id;
    /**
     * Approval and line status keep the picked item name, which equals the item id for both fixed
     * lists.
     */
    private String Approval_Status,Line_Status;

    /**
     * Dates are kept as "dd-MMM-yyyy" strings with English month names, the same pattern the
     * submit check parses.
     */
    private String from_datre,to_date;
    /**
     * employee_code and customer_code are copied from their edit texts on submit; employee_name is
     * set by the employee picker and again read from its text view on submit.
     */
    private String employee_name,employee_code,customer_code;

    /**
     * Menu_Name and Menu_Id come from the arguments and are forwarded unchanged; employee_id holds
     * the item id of the picked employee.
     */
    private String Menu_Name,employee_id,Menu_Id;

    private String Batch_No;
    /**
     * One list shared by the three fixed-list builders; each builder clears it first so entries
     * from an earlier picker do not carry over.
     */
    private ArrayList<FilterCommonPoJo> arrayList_FilterCommonPoJos= new ArrayList<>();

    private ProgressDialog progressDialog = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.document_filter_fragment, container, false);

        linear_module_request_doc_filter_fragment=(LinearLayout)view.findViewById(R.id.linear_module_request_doc_filter_fragment);
        linear_unit_request_doc_filter_fragment=(LinearLayout)view.findViewById(R.id.linear_unit_request_doc_filter_fragment);
        linear_subunit_request_doc_filter_fragment=(LinearLayout)view.findViewById(R.id.linear_subunit_request_doc_filter_fragment);
        linear_empcode_request_doc_filter_fragment=(LinearLayout)view.findViewById(R.id.linear_empcode_request_doc_filter_fragment);
        linear_empname_request_doc_filter_fragment=(LinearLayout)view.findViewById(R.id.linear_empname_request_doc_filter_fragment);
        linear_fromdate_request_doc_filter_fragment=(LinearLayout)view.findViewById(R.id.linear_fromdate_request_doc_filter_fragment);
        linear_todate_request_doc_filter_fragment=(LinearLayout)view.findViewById(R.id.linear_todate_request_doc_filter_fragment);
        linear_custcode_request_doc_filter_fragment=(LinearLayout)view.findViewById(R.id.linear_custcode_request_doc_filter_fragment);
        linear_approvalstatus_request_doc_filter_fragment=(LinearLayout)view.findViewById(R.id.linear_approvalstatus_request_doc_filter_fragment);
        linear_linestatus_request_doc_filter_fragment=(LinearLayout)view.findViewById(R.id.linear_linestatus_request_doc_filter_fragment);

        txt_subunit_request_doc_filter_fragment=(TextView)view.findViewById(R.id.txt_subunit_request_doc_filter_fragment);
        txt_approvalstatus_request_doc_filter_fragment=(TextView)view.findViewById(R.id.txt_approvalstatus_request_doc_filter_fragment);
        txt_unit_request_doc_filter_fragment=(TextView)view.findViewById(R.id.txt_unit_request_doc_filter_fragment);
        txt_module_request_doc_filter_fragment=(TextView)view.findViewById(R.id.txt_module_request_doc_filter_fragment);
        edt_empcode_request_doc_filter_fragment=(EditText)view.findViewById(R.id.edt_empcode_request_doc_filter_fragment);
        txt_empname_request_doc_filter_fragment=(TextView)view.findViewById(R.id.txt_empname_request_doc_filter_fragment);
        txt_fromdate_request_doc_filter_fragment=(TextView)view.findViewById(R.id.txt_fromdate_request_doc_filter_fragment);
        txt_todate_request_doc_filter_fragment=(TextView)view.findViewById(R.id.txt_todate_request_doc_filter_fragment);
        txt_linestatus_request_doc_filter_fragment=(TextView)view.findViewById(R.id.txt_linestatus_request_doc_filter_fragment);
        edt_custcode_request_doc_filter_fragment=(EditText)view.findViewById(R.id.edt_custcode_request_doc_filter_fragment);
        edt_batchno_request_doc_filter_fragment=(EditText) view.findViewById(R.id.edt_batchno_request_doc_filter_fragment);
        btn_request_doc_filter_fragment=(Button)view.findViewById(R.id.btn_request_doc_filter_fragment);

        // The employee code and customer code rows get no listener; their edit texts take typing
        // directly.
        linear_module_request_doc_filter_fragment.setOnClickListener(this);
        linear_unit_request_doc_filter_fragment.setOnClickListener(this);
        linear_subunit_request_doc_filter_fragment.setOnClickListener(this);
        linear_fromdate_request_doc_filter_fragment.setOnClickListener(this);
        linear_todate_request_doc_filter_fragment.setOnClickListener(this);
        linear_approvalstatus_request_doc_filter_fragment.setOnClickListener(this);
        linear_linestatus_request_doc_filter_fragment.setOnClickListener(this);
        linear_empname_request_doc_filter_fragment.setOnClickListener(this);
        btn_request_doc_filter_fragment.setOnClickListener(this);

        progressDialog = new ProgressDialog(getActivity(),R.style.MyAlertDialogStyle);

        // With no arguments the menu fields and Action_Name keep their current values, which are
        // null on a fresh instance.
        Bundle bundle=getArguments();
        if(bundle != null) {
            Menu_Name = bundle.getString("Menu_Name");
            Action_Name=bundle.getString("Action_Name");
            Menu_Id = bundle.getString("Menu_Id");
        }

        // On first creation no module has been picked, so CRM with id "15" is the default and the
        // sub-unit row is hidden; after a pick, the stored module decides that row again, shown
        // for any module other than CRM.
        if(module_name == null)
        {
            module_name="CRM";
            module_id="15";
            txt_module_request_doc_filter_fragment.setText(module_name);
            linear_subunit_request_doc_filter_fragment.setVisibility(View.GONE);
        }
        else if(module_name != null)
        {
            txt_module_request_doc_filter_fragment.setText(module_name);

            if(module_name.equalsIgnoreCase("CRM"))
            {
                linear_subunit_request_doc_filter_fragment.setVisibility(View.GONE);
            }
            else
            {
                linear_subunit_request_doc_filter_fragment.setVisibility(View.VISIBLE);
            }
        }

        // Request mode hides both employee rows; issue mode hides approval status, shows employee
        // code and shows the employee name row only while the module id is "15". Any other action
        // name leaves the layout's own visibility.
        if(Action_Name.equalsIgnoreCase("RequestDocument"))
        {
            linear_empcode_request_doc_filter_fragment.setVisibility(View.GONE);
            linear_empname_request_doc_filter_fragment.setVisibility(View.GONE);
        }
        else if(Action_Name.equalsIgnoreCase("IssueDocument"))
        {
            linear_approvalstatus_request_doc_filter_fragment.setVisibility(View.GONE);
            linear_empcode_request_doc_filter_fragment.setVisibility(View.VISIBLE);

            if(module_id != null && module_id.equalsIgnoreCase("15"))
            {
                linear_empname_request_doc_filter_fragment.setVisibility(View.VISIBLE);
            }
        }

        if(module_name != null)
        {
            txt_module_request_doc_filter_fragment.setText(module_name);
        }

        // Each stored pick is written back to its row; a null field leaves the row with the
        // layout's default text.
        if(Approval_Status != null)
        {
            txt_approvalstatus_request_doc_filter_fragment.setText(Approval_Status);
        }

        if(Line_Status != null)
        {
            txt_linestatus_request_doc_filter_fragment.setText(Line_Status);
        }

        if(Unit_Name != null)
        {
            txt_unit_request_doc_filter_fragment.setText(Unit_Name);
        }

        if(Sub_Unit_Name != null)
        {
            txt_subunit_request_doc_filter_fragment.setText(Sub_Unit_Name);
        }

        // Without stored dates the range defaults to seven days back through today, which passes
        // the 30-day check on a first submit.
        if(from_datre != null)
        {
            txt_fromdate_request_doc_filter_fragment.setText(from_datre);
        }
        else
        {
            from_datre = getSevenDaysPreviousDate();
            txt_fromdate_request_doc_filter_fragment.setText(from_datre);
        }

        if(to_date != null)
        {
            txt_todate_request_doc_filter_fragment.setText(to_date);
        }
        else
        {
            to_date = getCurrentDate();
            txt_todate_request_doc_filter_fragment.setText(to_date);
        }

        if(employee_code != null)
        {
            edt_empcode_request_doc_filter_fragment.setText(employee_code);
        }

        if(employee_name != null)
        {
            txt_empname_request_doc_filter_fragment.setText(employee_name);
        }

        if(customer_code != null)
        {
            edt_custcode_request_doc_filter_fragment.setText(customer_code);
        }

        if(Batch_No != null)
        {
            edt_batchno_request_doc_filter_fragment.setText(Batch_No);
        }

        // Today's date is captured as a Calendar snapshot; it is separate from the one built
        // inside getSevenDaysPreviousDate.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        return view;
    }

    /**
     * Returns the date seven days before today as "dd-MMM-yyyy". Today's string is parsed back to
     * a midnight Date and Calendar subtracts seven days; if anything throws, the stack trace is
     * printed and null is returned.
     */
    private String getSevenDaysPreviousDate()
    {
        String stringDate = null;
        try
        {
            // Parse and format use English month abbreviations, as the date picker writes them.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);

            String current_date = getCurrentDate();

            Date myDate = dateFormat.parse(current_date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(myDate);
            // A negative add on DAY_OF_YEAR rolls into the previous month or year when needed, so
            // the 3rd of a month turns into a day near the end of the month before.
            calendar.add(Calendar.DAY_OF_YEAR, -7);

            Date newDate = calendar.getTime();
            stringDate = dateFormat.format(newDate);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return stringDate;
    }

    @Override
    public void onClick(View v)
    {
        // All pickers share request code 189; the results are told apart only by the "screen_name"
        // inside the returned JSON.
        switch (v.getId())
        {
            case R.id.linear_module_request_doc_filter_fragment:

                setModuleRecord();

                break;

            case R.id.linear_unit_request_doc_filter_fragment:

                // The unit and sub-unit searches need module text, which goes to SearchScreen as
                // "screen_name"; the CRM default set in onCreateView means this text is filled
                // unless it was cleared.
                String model_name = txt_module_request_doc_filter_fragment.getText().toString();
                if(model_name.equals(""))
                {
                    Toast.makeText(getActivity(),"Please Select Module !",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Intent intent_unit = new Intent(getActivity(), SearchScreen.class);
                    intent_unit.putExtra("open_type","Unit");
                    intent_unit.putExtra("screen_name",model_name);
                    // startActivityForResult is called on the fragment, so the result comes back
                    // to this fragment's onActivityResult.
                    startActivityForResult(intent_unit,189);
                }
                break;

            case R.id.linear_subunit_request_doc_filter_fragment:

                String modul_name = txt_module_request_doc_filter_fragment.getText().toString();
                if(modul_name.equals(""))
                {
                    Toast.makeText(getActivity(),"Please Select Module !",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Intent intent = new Intent(getActivity(), SearchScreen.class);
                    intent.putExtra("open_type","Sub Unit");
                    intent.putExtra("screen_name",modul_name);
                    startActivityForResult(intent,189);
                }
                break;

            case R.id.linear_linestatus_request_doc_filter_fragment:

                setLeneStatusRecord();

                break;

            case R.id.linear_approvalstatus_request_doc_filter_fragment:

                setApprovalStatusRecord();

                break;

            case R.id.linear_empname_request_doc_filter_fragment:

                // The employee search passes no module; its result is read under "Employee List".
                Intent intent_employee = new Intent(getActivity(), SearchScreen.class);
                intent_employee.putExtra("open_type","Employee List");
                intent_employee.putExtra("screen_name","Employee List");
                startActivityForResult(intent_employee,189);

                break;

            case R.id.linear_fromdate_request_doc_filter_fragment:

                // Both date rows open the same SelectDateFragment; only the tag differs,
                // "DocumentFilterFromDate" or "DocumentFilterToDate".
                DialogFragment newFragment1 = new SelectDateFragment();
                newFragment1.show(getFragmentManager(), "DocumentFilterFromDate");

                break;

            case R.id.linear_todate_request_doc_filter_fragment:

                DialogFragment newFragment = new SelectDateFragment();
                newFragment.show(getFragmentManager(), "DocumentFilterToDate");

                break;

            case R.id.btn_request_doc_filter_fragment:

                // This local module_name shadows the field, so the bundles below get the module
                // text shown on screen and not the field value.
                String module_name = txt_module_request_doc_filter_fragment.getText().toString();

                // Dates and typed values are copied into the fields before any check, so a view
                // rebuilt later shows them even if this submit is rejected.
                from_datre = txt_fromdate_request_doc_filter_fragment.getText().toString();
                to_date = txt_todate_request_doc_filter_fragment.getText().toString();


                employee_code = edt_empcode_request_doc_filter_fragment.getText().toString();
                employee_name = txt_empname_request_doc_filter_fragment.getText().toString();
                customer_code = edt_custcode_request_doc_filter_fragment.getText().toString();
                Batch_No = edt_batchno_request_doc_filter_fragment.getText().toString();

                // The module check comes first; with a blank module no date check or navigation
                // happens.
                if(module_name.equals(""))
                {
                    Toast.makeText(getActivity(),"Please Select Module",Toast.LENGTH_SHORT).show();
                }
                else if(!(from_datre.equalsIgnoreCase("")) && !(to_date.equalsIgnoreCase("")))
                {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                    try
                    {
                        Date first_date = simpleDateFormat.parse(from_datre);
                        Date second_date = simpleDateFormat.parse(to_date);

                        // daysBetween is absolute, so the order check must come first. Example: a
                        // from date 31 days before the to date gives 31, over 30, rejected; 30
                        // days apart passes; a to date one day before the from date gives the
                        // "less than" toast.
                        long numberOfDays = daysBetween(first_date,second_date);
                        if(second_date.before(first_date))
                        {
                            Toast.makeText(getActivity(),"To Date is less than From Date !",Toast.LENGTH_SHORT).show();
                        }
                        else if(numberOfDays > 30)
                        {
                            Toast.makeText(getActivity(),"Only 30 days limit are allowed !",Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            // "RequestDocument" opens the request list and "IssueDocument" opens
                            // the issue list.
                            Fragment fragment = null;
                            if (Action_Name.equalsIgnoreCase("RequestDocument"))
                            {
                                fragment = new RequestDocumentListFragment();
                            }
                            else if (Action_Name.equalsIgnoreCase("IssueDocument"))
                            {
                                fragment = new IssueDocumentListFragment();
                            }

                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                            // Every key is written, with "" in place of a null field, so the
                            // bundle carries the same fourteen keys in each case.
                            Bundle bundle = new Bundle();

                            if(Unit_Id == null)
                            {
                                bundle.putString("unit_id", "");
                            }
                            else
                            {
                                bundle.putString("unit_id", Unit_Id);
                            }

                            if(Sub_Unit_Id == null)
                            {
                                bundle.putString("sub_unit_id", "");
                            }
                            else
                            {
                                bundle.putString("sub_unit_id", Sub_Unit_Id);
                            }

                            if(module_id == null)
                            {
                                bundle.putString("module_id", "");
                            }
                            else
                            {
                                bundle.putString("module_id", module_id);
                            }

                            if(module_name == null)
                            {
                                bundle.putString("module_name", "");
                            }
                            else
                            {
                                bundle.putString("module_name", module_name);
                            }

                            if(Batch_No == null)
                            {
                                bundle.putString("batch_no", "");
                            }
                            else
                            {
                                bundle.putString("batch_no", Batch_No);
                            }

                            if(Approval_Status == null)
                            {
                                bundle.putString("approval_status", "");
                            }
                            else
                            {
                                bundle.putString("approval_status", Approval_Status);
                            }

                            if(Line_Status == null)
                            {
                                bundle.putString("line_status", "");
                            }
                            else
                            {
                                bundle.putString("line_status", Line_Status);
                            }

                            if(Menu_Name == null)
                            {
                                bundle.putString("Menu_Name", "");
                            }
                            else
                            {
                                bundle.putString("Menu_Name", Menu_Name);
                            }

                            if(Menu_Id == null)
                            {
                                bundle.putString("Menu_Id", "");
                            }
                            else
                            {
                                bundle.putString("Menu_Id", Menu_Id);
                            }

                            if(employee_code == null)
                            {
                                bundle.putString("employee_code", "");
                            }
                            else
                            {
                                bundle.putString("employee_code", employee_code);
                            }

                            // The "employee_name" key carries employee_id, the item id returned by
                            // the employee search, not the name shown in the row.
                            if(employee_id == null)
                            {
                                bundle.putString("employee_name", "");
                            }
                            else
                            {
                                bundle.putString("employee_name", employee_id);
                            }

                            if(customer_code == null)
                            {
                                bundle.putString("customer_code", "");
                            }
                            else
                            {
                                bundle.putString("customer_code", customer_code);
                            }

                            if(from_datre == null)
                            {
                                bundle.putString("from_date", "");
                            }
                            else
                            {
                                bundle.putString("from_date", from_datre);
                            }

                            if(to_date == null)
                            {
                                bundle.putString("to_date", "");
                            }
                            else
                            {
                                bundle.putString("to_date", to_date);
                            }

                            fragment.setArguments(bundle);
                            // The list replaces the content of HomeScreen's frame layout and the
                            // step is added to the back stack, so going back shows this filter
                            // again with its fields intact.
                            fragmentTransaction.replace(R.id.framLayout_home_screen,fragment);
                            fragmentTransaction.addToBackStack(null);

                            fragmentTransaction.commit();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    // With either date blank the same fourteen-key bundle is built and the list is
                    // opened without the range checks.
                    Fragment fragment = null;

                    if (Action_Name.equalsIgnoreCase("RequestDocument"))
                    {
                        fragment = new RequestDocumentListFragment();
                    }
                    else if (Action_Name.equalsIgnoreCase("IssueDocument"))
                    {
                        fragment = new IssueDocumentListFragment();
                    }

                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                    Bundle bundle = new Bundle();

                    if(Unit_Id == null)
                    {
                        bundle.putString("unit_id", "");
                    }
                    else
                    {
                        bundle.putString("unit_id", Unit_Id);
                    }

                    if(Sub_Unit_Id == null)
                    {
                        bundle.putString("sub_unit_id", "");
                    }
                    else
                    {
                        bundle.putString("sub_unit_id", Sub_Unit_Id);
                    }

                    if(module_id == null)
                    {
                        bundle.putString("module_id", "");
                    }
                    else
                    {
                        bundle.putString("module_id", module_id);
                    }

                    if(module_name == null)
                    {
                        bundle.putString("module_name", "");
                    }
                    else
                    {
                        bundle.putString("module_name", module_name);
                    }

                    if(Approval_Status == null)
                    {
                        bundle.putString("approval_status", "");
                    }
                    else
                    {
                        bundle.putString("approval_status", Approval_Status);
                    }

                    if(Line_Status == null)
                    {
                        bundle.putString("line_status", "");
                    }
                    else
                    {
                        bundle.putString("line_status", Line_Status);
                    }

                    if(Batch_No == null)
                    {
                        bundle.putString("batch_no", "");
                    }
                    else
                    {
                        bundle.putString("batch_no", Batch_No);
                    }

                    if(Menu_Name == null)
                    {
                        bundle.putString("Menu_Name", "");
                    }
                    else
                    {
                        bundle.putString("Menu_Name", Menu_Name);
                    }

                    if(Menu_Id == null)
                    {
                        bundle.putString("Menu_Id", "");
                    }
                    else
                    {
                        bundle.putString("Menu_Id", Menu_Id);
                    }

                    if(employee_code == null)
                    {
                        bundle.putString("employee_code", "");
                    }
                    else
                    {
                        bundle.putString("employee_code", employee_code);
                    }

                    if(employee_id == null)
                    {
                        bundle.putString("employee_name", "");
                    }
                    else
                    {
                        bundle.putString("employee_name", employee_id);
                    }

                    if(customer_code == null)
                    {
                        bundle.putString("customer_code", "");
                    }
                    else
                    {
                        bundle.putString("customer_code", customer_code);
                    }

                    if(from_datre == null)
                    {
                        bundle.putString("from_date", "");
                    }
                    else
                    {
                        bundle.putString("from_date", from_datre);
                    }

                    if(to_date == null)
                    {
                        bundle.putString("to_date", "");
                    }
                    else
                    {
                        bundle.putString("to_date", to_date);
                    }

                    fragment.setArguments(bundle);
                    fragmentTransaction.replace(R.id.framLayout_home_screen,fragment);
                    fragmentTransaction.addToBackStack(null);

                    fragmentTransaction.commit();

                }
                break;

            default:
                break;
        }
    }

    // Absolute number of whole days between the two dates.
    private long daysBetween(Date one, Date two)
    {
        // 86400000 is 24 * 60 * 60 * 1000 ms. Dates parsed from "dd-MMM-yyyy" fall at midnight, so
        // the difference is normally a whole number of days. A daylight-saving change moves it by
        // an hour, which rounding takes back: 31 days minus 1 hour still gives 31.
        long difference =  Math.round((one.getTime()-two.getTime())/86400000d);
        return Math.abs(difference);
    }

    /**
     * Builds the fixed module list, CRM ("15") and FMS ("14"), and opens FilterCommonScreen with
     * it; the pick returns under screen_name "Module".
     */
    private void setModuleRecord()
    {
        arrayList_FilterCommonPoJos.clear();

        FilterCommonPoJo filterCommonPoJo1 = new FilterCommonPoJo();
        filterCommonPoJo1.setItem_Name("CRM");
        filterCommonPoJo1.setItem_Id("15");
        arrayList_FilterCommonPoJos.add(filterCommonPoJo1);

        FilterCommonPoJo filterCommonPoJo2 = new FilterCommonPoJo();
        filterCommonPoJo2.setItem_Name("FMS");
        filterCommonPoJo2.setItem_Id("14");
        arrayList_FilterCommonPoJos.add(filterCommonPoJo2);

        if(arrayList_FilterCommonPoJos.size()>0)
        {
            Intent intent = new Intent(getActivity(), FilterCommonScreen.class);
            intent.putExtra("open_type","server");
            intent.putExtra("screen_name","Module");
            // The ArrayList goes in as a Serializable extra, so each FilterCommonPoJo must be
            // serializable for the Intent to be written.
            intent.putExtra("list_items",arrayList_FilterCommonPoJos);
            startActivityForResult(intent,189);
        }
        else
        {
            Toast.makeText(getActivity(),"No Record Found !",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Offers four approval statuses whose id equals their name; the pick returns under screen_name
     * "Approval Status".
     */
    private void setApprovalStatusRecord()
    {
        arrayList_FilterCommonPoJos.clear();

        String[] name_status = {"DRAFT","APPROVED","INPROCESS","HOLD"};

        for (int i = 0; i < name_status.length; i++)
        {
            FilterCommonPoJo filterCommonPoJo1 = new FilterCommonPoJo();
            filterCommonPoJo1.setItem_Name(name_status[i]);
            filterCommonPoJo1.setItem_Id(name_status[i]);
            arrayList_FilterCommonPoJos.add(filterCommonPoJo1);
        }

        if(arrayList_FilterCommonPoJos.size()>0)
        {
            Intent intent = new Intent(getActivity(), FilterCommonScreen.class);
            intent.putExtra("open_type","server");
            intent.putExtra("screen_name","Approval Status");
            intent.putExtra("list_items",arrayList_FilterCommonPoJos);
            startActivityForResult(intent,189);
        }
        else
        {
            Toast.makeText(getActivity(),"No Record Found !",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The line statuses depend on the action: "RequestDocument" gets two, any other action gets
     * four. The pick returns under screen_name "Status".
     */
    private void setLeneStatusRecord()
    {
        arrayList_FilterCommonPoJos.clear();

        String[] name_status ;
        if (Action_Name.equalsIgnoreCase("RequestDocument"))
        {
            String[] name_status_requestdoc = {"ISSUED","ISSUE_ACCEPTED"};
            name_status = name_status_requestdoc;
        }
        else
        {
            String[] name_status_issuedoc = {"APPROVED","ISSUED","ISSUE_ACCEPTED","RETURNED"};
            name_status = name_status_issuedoc;
        }

        for (int i = 0; i < name_status.length; i++)
        {
            FilterCommonPoJo filterCommonPoJo1 = new FilterCommonPoJo();
            filterCommonPoJo1.setItem_Name(name_status[i]);
            filterCommonPoJo1.setItem_Id(name_status[i]);
            arrayList_FilterCommonPoJos.add(filterCommonPoJo1);
        }

        if(arrayList_FilterCommonPoJos.size()>0)
        {
            Intent intent = new Intent(getActivity(), FilterCommonScreen.class);
            intent.putExtra("open_type","server");
            intent.putExtra("screen_name","Status");
            intent.putExtra("list_items",arrayList_FilterCommonPoJos);
            startActivityForResult(intent,189);
        }
        else
        {
            Toast.makeText(getActivity(),"No Record Found !",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results with any other request code, or not RESULT_OK, are ignored.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 189)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                try
                {
                    // A RESULT_OK with no data, or with no "jsonvalue" extra, throws here and is
                    // caught below, leaving every field unchanged.
                    String jsonvalue = data.getStringExtra("jsonvalue");
                    // The returned JSON must carry "screen_name" and "item_name", plus "item_id"
                    // for module, unit, sub-unit and employee; a missing key throws JSONException,
                    // caught below, and keeps whatever was set before it.
                    JSONObject jsonObject = new JSONObject(jsonvalue);

                    if (jsonObject.getString("screen_name").equals("Module"))
                    {
                        module_name = jsonObject.getString("item_name");
                        txt_module_request_doc_filter_fragment.setText(module_name);
                        // The unit, sub-unit and employee picked belong to the module picked before.
                        if(!jsonObject.getString("item_id").equals(module_id))
                        {
                            // The names are cleared as well as the ids, so a view rebuilt from the
                            // fields does not bring back the labels of the old module.
                            Unit_Id = Unit_Name = Sub_Unit_Id = Sub_Unit_Name = employee_id = employee_name = null;
                            txt_unit_request_doc_filter_fragment.setText("");
                            txt_subunit_request_doc_filter_fragment.setText("");
                            txt_empname_request_doc_filter_fragment.setText("");
                        }
                        module_id = jsonObject.getString("item_id");

                        // Unlike onCreateView, a module pick also toggles the employee name row:
                        // shown for CRM, hidden for any other module.
                        if(module_name.equalsIgnoreCase("CRM"))
                        {
                            linear_subunit_request_doc_filter_fragment.setVisibility(View.GONE);
                            linear_empname_request_doc_filter_fragment.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            linear_subunit_request_doc_filter_fragment.setVisibility(View.VISIBLE);
                            linear_empname_request_doc_filter_fragment.setVisibility(View.GONE);
                        }
                    }
                    else if (jsonObject.getString("screen_name").equals("Approval Status"))
                    {
                        Approval_Status = jsonObject.getString("item_name");
                        txt_approvalstatus_request_doc_filter_fragment.setText(Approval_Status);
                    }
                    else if (jsonObject.getString("screen_name").equals("Unit"))
                    {
                        Unit_Name = jsonObject.getString("item_name");
                        txt_unit_request_doc_filter_fragment.setText(Unit_Name);

                        Unit_Id = jsonObject.getString("item_id");
                    }
                    else if (jsonObject.getString("screen_name").equals("Sub Unit"))
                    {
                        Sub_Unit_Name = jsonObject.getString("item_name");
                        txt_subunit_request_doc_filter_fragment.setText(Sub_Unit_Name);

                        Sub_Unit_Id = jsonObject.getString("item_id");
                    }
                    else if (jsonObject.getString("screen_name").equals("Status"))
                    {
                        Line_Status = jsonObject.getString("item_name");
                        txt_linestatus_request_doc_filter_fragment.setText(Line_Status);
                    }
                    else if (jsonObject.getString("screen_name").equals("Employee List"))
                    {
                        employee_name = jsonObject.getString("item_name");
                        txt_empname_request_doc_filter_fragment.setText(employee_name);

                        employee_id=jsonObject.getString("item_id");
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResume()
    {
        // The title comes from the Menu_Name argument; the cast requires the host activity to be
        // HomeScreen and throws ClassCastException for any other.
        super.onResume();

        ((HomeScreen) getActivity()).setActionBarTitle(Menu_Name);
    }

    /**
     * Today in the same "dd-MMM-yyyy" English pattern used for parsing, so the string parses back
     * in getSevenDaysPreviousDate and at submit.
     */
    private String getCurrentDate()
    {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat mdformat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        return mdformat.format(cal.getTime());
    }
}
