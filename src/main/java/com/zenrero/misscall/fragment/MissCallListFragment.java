/*
 * Shows the missed calls the server holds for one day picked on a horizontal calendar, uploads
 * calls queued in the local Realm store, and shares the shown list as a CSV file. onCreateView
 * binds the views, opens Realm, may schedule a low-balance prompt, asks for permissions, sets up
 * the list and calendar, then fetches today's calls. onResume drains the Realm queue through
 * saveMissCallData and registers a receiver that drains it again on each "com.missed" broadcast;
 * onPause unregisters it. Each upload the server accepts deletes its record, caches the SMS
 * counters in preferences and refetches the list through getMissCallList, which replaces
 * missedCallsList and the adapter. selectedDate is shared between the calendar listener and the
 * fetch.
 */
package com.zenrero.misscall.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.FileProvider;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.zenrero.BaseActivity;
import com.zenrero.BaseFragment;
import com.zenrero.MyApplication;
import com.zenrero.Network.API;
import com.zenrero.Network.NetworkUtility;
import com.zenrero.Network.VolleyCallBack;
import com.zenrero.Utils;
import com.zenrero.misscall.MissedCalls;
import com.zenrero.misscall.MyRecyclerView;
import com.zenrero.misscall.R;

import devs.mulham.horizontalcalendar.HorizontalCalendar;
import devs.mulham.horizontalcalendar.HorizontalCalendarView;
import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

import io.realm.Realm;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MissCallListFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.floatingShare)
    FloatingActionButton floatingShare;

    @BindView(R.id.tv_total_misscall_count)
    TextView tvTotalMisscallCount;

    @BindView(R.id.tv_total_balance_count)
    TextView tvTotalBalanceCount;

    @BindView(R.id.calendarView)
    HorizontalCalendarView calendarView;
    /**
     * Day whose calls are listed; setUpCalender sets it to now and each calendar pick replaces it,
     * and getMissCallList reads it for its date parameter.
     */
    Calendar selectedDate;

    /**
     * Replaced by a new instance on each successful fetch rather than updated in place.
     */
    private MyRecyclerView adapter;

    /**
     * Calls currently on screen and the rows shareAsCSV exports; each successful fetch reassigns
     * it to the parsed server list.
     */
    List<MissedCalls> missedCallsList = new ArrayList<>();
    /**
     * Holds the Realm results for the queued calls that are about to be uploaded, each deleted once
     * the server has saved it.
     */
    List<MissedCalls> missedCallsListData = new ArrayList<>();

    /**
     * Default Realm instance opened in onCreateView; the receiver, getDataFromDB and the upload
     * callbacks all use it.
     */
    private Realm realm;

    String date;
    String time;
    String dateFormat = "dd-MM-yyyy HH:mm:ss";
    String changeTimeFormat = "HH:mm";
    String changedateFormat = "dd-MM-yyyy";


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Built here but registered only in onResume, so broadcasts have an effect only while the
        // fragment is resumed.
        missedCallReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Re-queries every queued record on each broadcast and starts one upload per
                // record.
                missedCallsListData = realm.where(MissedCalls.class).findAll();

                for (MissedCalls m : missedCallsListData) {
                    // The record stays queued until the server says it is saved.
                    saveMissCallData(m);
                }
            }

        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.miss_call_fragment, container, false);
        ButterKnife.bind(this, view);

        // Realm must be initialised before getDefaultInstance can hand out an instance.
        Realm.init(getActivity());
        checkLastAppUsageTime();
        realm = Realm.getDefaultInstance();
        if (realm.where(MissedCalls.class).findAll() != null)
            Log.e("Coount===>", "" + realm.where(MissedCalls.class).findAll().size());


        // The permission request is not awaited; setup continues whatever the user answers.
        setPermisstion();

        setUpRecyclerView();

        // Must run before getMissCallList: it sets selectedDate, and without it formatting the
        // date throws inside the fetch's try block, so the request would go out with no date.
        setUpCalender(view);

        getMissCallList();

        return view;
    }

    /**
     * Same drain as the receiver; called from onResume so queued calls are retried each time the
     * fragment comes back to the foreground.
     */
    public void getDataFromDB() {
        missedCallsListData = realm.where(MissedCalls.class).findAll();
        for (MissedCalls m : missedCallsListData) {
            saveMissCallData(m);
        }
    }

    /**
     * Limits picking to the year up to today, with five dates visible at once; picking a date
     * refetches that day's list.
     */
    private void setUpCalender(View view) {

        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.YEAR, -1);

        Calendar endDate = Calendar.getInstance();

        // Starts at the current moment, so the first fetch asks for today.
        selectedDate = Calendar.getInstance();

        final HorizontalCalendar horizontalCalendar = new HorizontalCalendar.Builder(view, R.id.calendarView)
                .range(startDate, endDate)
                .datesNumberOnScreen(5)
                .configure()
                .textSize(11, 14, 11)
                .showBottomText(false)
                .end()
                .build();



        horizontalCalendar.setCalendarListener(new HorizontalCalendarListener() {
            @Override
            public void onDateSelected(Calendar date, int position) {
                // Reads the calendar's selection instead of the date argument, then refetches for
                // it.
                selectedDate = horizontalCalendar.getSelectedDate();
                getMissCallList();
            }

            @Override
            public void onCalendarScroll(HorizontalCalendarView calendarView, int dx, int dy) {


            }
        });
    }


    /**
     * Schedules the low-balance alert when Utils.getDiffBetweenDays reports at least one day since
     * the stored "LastUsageDate" (kept as yyyy-MM-dd) and the cached total_sms is below 25.
     * Because of the short-circuit &&, total_sms is parsed only after the day test passes; a
     * non-numeric value there throws NumberFormatException out of onCreateView.
     */
    private void checkLastAppUsageTime() {

        String getLastUsageDate = MyApplication.getPrefranceData("LastUsageDate");
        String changeDateFormat = "yyyy-MM-dd";
        String currentDate = new SimpleDateFormat(changeDateFormat).format(new Date());
        long noOfDays = 0;

        // First run: today is stored first, so the difference is taken between the value just
        // stored and currentDate, which are the same string.
        if (getLastUsageDate.isEmpty()) {
            MyApplication.setPreferences("LastUsageDate", currentDate);
            noOfDays = Utils.getDiffBetweenDays(MyApplication.getPrefranceData("LastUsageDate"), currentDate);

            if (noOfDays >= 1 && Integer.parseInt(MyApplication.getPrefranceData("total_sms")) < 25) {


                // Shown after 7000 ms; the stored date moves to today only when the alert runs, so
                // a day with no alert leaves the old date in place for the next check.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        balanceAlert();
                        MyApplication.setPreferences("LastUsageDate", new SimpleDateFormat(changeDateFormat).format(new Date()));
                    }
                }, 7000);
            }
        } else {
            // Later runs compare the stored date with today.
            noOfDays = Utils.getDiffBetweenDays(MyApplication.getPrefranceData("LastUsageDate"), currentDate);
            if (noOfDays >= 1 && Integer.parseInt(MyApplication.getPrefranceData("total_sms")) < 25) {


                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        balanceAlert();
                        MyApplication.setPreferences("LastUsageDate", new SimpleDateFormat(changeDateFormat).format(new Date()));
                    }
                }, 7000);
            }

        }


    }

    /**
     * onPermissionsChecked is empty, so a denial has no effect here; when a rationale is due a
     * toast is shown and the request goes on.
     */
    private void setPermisstion() {
        Dexter.withActivity(getActivity())
                .withPermissions(
                        Manifest.permission.PROCESS_OUTGOING_CALLS,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {

            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {

                Toast.makeText(getActivity(), "To use this application then permission required", Toast.LENGTH_LONG).show();
                // Dexter waits for the token to be continued or cancelled before the system prompt
                // can appear again.
                token.continuePermissionRequest();
            }
        }).check();
    }

    /**
     * Starts with the empty list; getMissCallList later swaps in an adapter over the fetched list.
     */
    private void setUpRecyclerView() {

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MyRecyclerView(getActivity(), missedCallsList, null);
        recyclerView.setAdapter(adapter);
    }

    /**
     * "Buy" swaps ProfileFragment into R.id.frame_layout; "Later" only closes the dialog. Any
     * exception while building or showing the dialog is printed and swallowed, which matters
     * because this runs 7 seconds after scheduling.
     */
    private void balanceAlert() {
        try {

            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
            builder.setTitle("Alert");
            builder.setMessage("Your SMS balance is low please buy a new SMS plan for use service");
            builder.setPositiveButton("Buy", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    replaceFragment(new ProfileFragment(), R.id.frame_layout);
                }
            });

            builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();

                }
            });

            android.support.v7.app.AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Null until onActivityCreated builds it; onResume registers it and onPause unregisters it.
     */
    BroadcastReceiver missedCallReceiver = null;

    /**
     * Writes the shown list to MissCallReport.csv in the external storage root, a "Number,Time"
     * header then one line per call, e.g. number 12345 at 10:15 gives "12345,10:15", and then
     * offers it to a share chooser. An empty list only shows "Data not available".
     */
    private void shareAsCSV() {


        if (missedCallsList.size() > 0) {

            File file = null;
            // Set only after both streams are closed, so any failure shows a toast and returns
            // before a partial file is shared.
            boolean written = false;

            try {
                file = new File(Environment.getExternalStorageDirectory() + "/MissCallReport.csv");

                // createNewFile leaves an existing file alone, and FileOutputStream then truncates
                // it, so each export replaces the previous report.
                file.createNewFile();

                FileOutputStream fileOutputStream = new FileOutputStream(file);
                OutputStreamWriter out = new OutputStreamWriter(fileOutputStream);


                String heading = "Number,Time";
                out.append(heading);
                out.append("\n");


                for (int i = 0; i < missedCallsList.size(); i++) {

                    out.append(missedCallsList.get(i).getMobile_no() + "," + missedCallsList.get(i).getTime());
                    out.append("\n");

                }


                // Closing the writer flushes its buffered text into the file; without it the
                // report could come out empty.
                out.close();

                fileOutputStream.close();
                written = true;
            } catch (SQLiteException sqle) {
                Log.e(getClass().getSimpleName(), "Could not create or Open the database");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (!written) {
                Utils.showAlertToast(getActivity(), "Could not write the report");
                return;
            }

            Uri u1 = Uri.fromFile(file);

            Intent sendIntent = new Intent(Intent.ACTION_SEND);

            //Add the attachment by specifying a reference to our custom ContentProvider
            //and the specific file of interest
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                sendIntent.setDataAndType(u1, "text/html");
            } else {
                u1 = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".com.vansuita.pickimage.provider", file);
                sendIntent.setDataAndType(u1, "text/html");
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Misscall Report");
            sendIntent.putExtra(Intent.EXTRA_STREAM, u1);
            // setType clears the data URI set above, so the file reaches the receiving app through
            // EXTRA_STREAM.
            sendIntent.setType("text/html");

            startActivity(Intent.createChooser(sendIntent, "Share data on"));
        } else {
            Utils.showAlertToast(getActivity(), "Data not available");
        }


    }


    /**
     * Each call shows its own progress dialog, so draining several records shows and dismisses it
     * once per record. On success the record leaves the queue, the server's SMS counters are cached
     * and the list is refetched.
     */
    private void saveMissCallData(final MissedCalls missedCalls) {
        ArrayMap<String, String> params = new ArrayMap<>();
        try {

            params.put("user_id", MyApplication.getPrefranceData("user_id"));
            params.put("mobile_no", missedCalls.getMobile_no());
            params.put("date", missedCalls.getDate());
            params.put("time", missedCalls.getTime());


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Shown before the request; both callbacks dismiss it.
        BaseActivity.showProgressDialog(getActivity());
        NetworkUtility.makeJsonObjReq(API.SaveMissCall, params, API.SaveMissCall, new VolleyCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                try {

                    BaseActivity.dismissProgressDialog();

                    String status = response.getString("status");
                    // The status is compared as a string without case, so "true" and "TRUE" both
                    // count; any other value leaves the record queued and the list unchanged.
                    if (status.equalsIgnoreCase("true")) {
                        // Realm allows writes only inside a transaction.
                        realm.beginTransaction();
                        // The MissedCalls passed in is the managed Realm object, so deleting it
                        // removes the stored record and makes that object unusable afterwards.
                        missedCalls.deleteFromRealm();
                        realm.commitTransaction();

                        JSONObject details = response.getJSONObject("details");
                        MyApplication.setPreferences("send_sms", details.getString("send_sms"));
                        MyApplication.setPreferences("available_sms", details.getString("available_sms"));
                        MyApplication.setPreferences("total_sms", details.getString("total_sms"));
                        getMissCallList();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject response) {
                // The record stays in Realm and is sent again on the next resume or broadcast.
                BaseActivity.dismissProgressDialog();
            }
        });

    }
    // get all missCall List

    public void getMissCallList(){
        // Fetches the calls for selectedDate, sent as yyyy-MM-dd. The dialog is dismissed in
        // onError and after the parse, whether or not it succeeds.
        BaseActivity.showProgressDialog(getActivity());
        ArrayMap<String, String> params = new ArrayMap<>();
        try {

            params.put("user_id", MyApplication.getPrefranceData("user_id"));
            // Sent as yyyy-MM-dd, while the preference date above uses the same pattern and the UI
            // formats are dd-MM-yyyy.
            params.put("date", new SimpleDateFormat("yyyy-MM-dd").format(selectedDate.getTime()));


        } catch (Exception e) {
            e.printStackTrace();
        }

        NetworkUtility.makeJsonObjReq(API.GET_MISS_CALL, params, API.GET_MISS_CALL, new VolleyCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                try {

                    Log.e("response", response.toString());
                    JSONObject details = response.getJSONObject("details");
                    JSONArray missCallList = details.getJSONArray("data");

                    // Reassigns the field to a new list rather than filling the old one, which is
                    // why a new adapter is built below.
                    missedCallsList = MyApplication.getGson().fromJson(missCallList.toString(), new TypeToken<List<MissedCalls>>() {
                    }.getType());


                    // Cached so other screens and checkLastAppUsageTime read the latest counters;
                    // total_sms feeds the below-25 check.
                    MyApplication.setPreferences("send_sms", details.getString("send_sms"));
                    MyApplication.setPreferences("available_sms", details.getString("available_sms"));
                    MyApplication.setPreferences("total_sms", details.getString("total_sms"));

                    // The total comes from the server's count field, not from the size of the
                    // parsed list.
                    tvTotalMisscallCount.setText(details.getString("count"));
                    tvTotalBalanceCount.setText(details.getString("available_sms"));

                    //misscall list adapter
                    adapter = new MyRecyclerView(getContext(), missedCallsList, null);
                    // The new adapter is set on the view directly, replacing the one from
                    // setUpRecyclerView.
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    BaseActivity.dismissProgressDialog();

                } catch (Exception e) {
                    // A missing key or a view no longer bound lands here; the dialog is still
                    // dismissed so it does not stay on screen.
                    e.printStackTrace();
                    BaseActivity.dismissProgressDialog();
                }
            }

            @Override
            public void onError(JSONObject response) {
                BaseActivity.dismissProgressDialog();
            }
        });
    }

    @Override
    public void onResume() {
        // Drains queued calls before registering, so records saved while paused are sent on
        // return.
        getDataFromDB();
        getActivity().registerReceiver(missedCallReceiver, new IntentFilter("com.missed"));
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        getActivity().unregisterReceiver(missedCallReceiver);
    }

    @OnClick(R.id.floatingShare)
    public void onClick() {
        csvPermition();
    }

    // call csv permission
    private void csvPermition() {
        // shareAsCSV runs from onPermissionsChecked whether or not access was granted; a failed
        // write ends in its "Could not write the report" toast.
        Dexter.withActivity(getActivity())
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {

                shareAsCSV();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {

                Toast.makeText(getActivity(), "To use this application then permission required", Toast.LENGTH_LONG).show();
                token.continuePermissionRequest();
            }
        }).check();
    }
}
