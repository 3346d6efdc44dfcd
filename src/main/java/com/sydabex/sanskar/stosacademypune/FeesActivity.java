/*
 * Shows a student's fee summary, payment history and instalment schedule, fetched with Retrofit
 * using the school, student and class ids held in SharedValues. onCreate wires the views, starts
 * both requests when online, and builds a non-cancelable dialog whose list is backed by
 * feesScheduleBeanList through FeesScheduleAdapter. getFeesListParent fills the three total
 * TextViews from the first returned FeesBean and hands its payment rows to MyAdapter.
 * getFeesSchedule appends schedule entries to the shared list and reveals the schedule button. Its
 * what argument picks between a silent background load and a user-triggered one that shows
 * progress, toasts and opens the dialog.
 */
package com.sydabex.sanskar.stosacademypune;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import javax.net.ssl.HttpsURLConnection;

import models.FeesBean;
import models.FeesScheduleBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import support.CustomProgressBar;
import support.RetrofitBuilder;
import support.SharedValues;
import support.WebApi;

public class FeesActivity extends AppCompatActivity {

    CustomProgressBar customProgressBar;

    SharedValues sharedValues;
    TextView totalFeesReceiveAmount_TextView, pendingFeesAmount_TextView,
            totalFeesAmount_TextView, summaryDetails_TextView, feesDetails_TextView;
    ListView feesListView, dialog_lvSchedule;
    Dialog dialogSchedule;
    /**
     * Shared between the schedule request and FeesScheduleAdapter: responses are appended here and
     * the adapter reads this same list instance, so an empty list means no schedule has loaded
     * yet.
     */
    List<FeesScheduleBean> feesScheduleBeanList;
    Button paymentSchedule_Button;
    FeesScheduleAdapter feesScheduleAdapter;
    ImageView closeImageView;
    CommunicationManager communicationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fees);
        customProgressBar = CustomProgressBar.getInstance(FeesActivity.this);
        sharedValues = SharedValues.getInstance(FeesActivity.this);

        feesListView = (ListView) findViewById(R.id.fees_ListView);
        totalFeesReceiveAmount_TextView = (TextView) findViewById(R.id.totalFeesReceiveAmount_TextView);
        pendingFeesAmount_TextView = (TextView) findViewById(R.id.pendingFeesAmount_TextView);
        totalFeesAmount_TextView = (TextView) findViewById(R.id.totalFeesAmount_TextView);
        feesDetails_TextView = (TextView) findViewById(R.id.feesDetails_TextView);
        summaryDetails_TextView = (TextView) findViewById(R.id.summaryDetails_TextView);
        paymentSchedule_Button = (Button) findViewById(R.id.paymentSchedule_Button);
        CommunicationManager communicationManager = new CommunicationManager(FeesActivity.this);

        // Without a connection neither request runs, so the totals stay unset; a later tap on the
        // schedule button is then the only path here that requests the schedule.
        if (communicationManager.isOnline(FeesActivity.this)) {
            // Mode 2 loads the schedule silently, so the button can be revealed and a later tap
            // can open the dialog without waiting on the network.
            getFeesSchedule(2);
            getFeesListParent();
        } else {
            communicationManager.noNetwork();
        }
        // Created after the requests are enqueued; the schedule callback appends to this list and
        // notifies feesScheduleAdapter, so both must exist by the time that response is handled.
        feesScheduleBeanList = new ArrayList<>();

        /********** Custom dialog listing the fee payment schedule **********/
        dialogSchedule = new Dialog(FeesActivity.this);
        dialogSchedule.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches leave the dialog open; closeImageView's listener is the
        // only dismiss path in this code.
        dialogSchedule.setCancelable(false);
        dialogSchedule.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogSchedule.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialogSchedule.setContentView(R.layout.dialog_fees_schedule);
        dialog_lvSchedule = (ListView) dialogSchedule.findViewById(R.id.paymentListView);
        closeImageView = (ImageView) dialogSchedule.findViewById(R.id.closeImageView);

        paymentSchedule_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty list means a schedule already arrived, so the dialog opens at once;
                // otherwise a user-triggered fetch runs and opens the dialog itself when it
                // answers.
                if (feesScheduleBeanList.size() > 0) {
                    dialogSchedule.show();
                } else {
                    getFeesSchedule(1);
                }

            }
        });

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSchedule.dismiss();
            }
        });

        // The adapter wraps the same list that getFeesSchedule fills, so appending to
        // feesScheduleBeanList and calling notifyDataSetChanged is enough to refresh the dialog.
        feesScheduleAdapter = new FeesScheduleAdapter(FeesActivity.this, android.R.layout.simple_list_item_2, feesScheduleBeanList);
        dialog_lvSchedule.setAdapter(feesScheduleAdapter);

    }

    /**
     * Fetches the fee records for the stored school and student ids and fills the summary and
     * payment list; the progress dialog shown here is dismissed on every exit path of both
     * callbacks.
     */
    public void getFeesListParent() {
        customProgressBar.showDialog();

        RetrofitBuilder retrofitBuilder = RetrofitBuilder.getInstance();
        Retrofit retrofit = retrofitBuilder.getRetrofit(CommunicationManager.finalUrl);
        WebApi webApi = retrofit.create(WebApi.class);
        Call<List<FeesBean>> listCall = webApi.mobileFeesListParent(sharedValues.getData(SharedValues.schoolId),
                sharedValues.getData(SharedValues.studentId));
        listCall.enqueue(new Callback<List<FeesBean>>() {
            @Override
            public void onResponse(Call<List<FeesBean>> call, Response<List<FeesBean>> response) {
                // Any exception while reading the body, such as a null body on a 200 response, is
                // caught so the progress dialog is still dismissed.
                try {

                    int resCode = response.code();
                    final List<FeesBean> feesBeanList = response.body();
                    Log.e("", "onResponse code: " + resCode);
                    if (resCode == HttpsURLConnection.HTTP_OK) {
                        // Totals come from element 0 only; for example, a body of two beans shows
                        // the first bean's totals.
                        if (feesBeanList.size() > 0) {
                            String totalFeesAmount = feesBeanList.get(0).getTotalFeesAmount();
                            String totalFeesReceiveAmount = feesBeanList.get(0).getTotalFeesReceiveAmount();
                            String pendingFeesAmount = feesBeanList.get(0).getPendingFeesAmount();
                            totalFeesReceiveAmount_TextView.setText("Collected Amount: " + totalFeesReceiveAmount);
                            pendingFeesAmount_TextView.setText("Pending Amount: " + pendingFeesAmount);
                            totalFeesAmount_TextView.setText("Total Amount: " + totalFeesAmount);
                            feesDetails_TextView.setText("Fees Details");
                            summaryDetails_TextView.setText("Summary Details");

                            List<FeesBean.LstBean> lstBeanList = null;
                            // After the loop lstBeanList holds the last bean's list; with the
                            // usual single bean that is that bean's payments.
                            for (FeesBean feesBean : feesBeanList) {
                                lstBeanList = feesBean.getLst();
                            }
                            // A missing or empty payment list leaves whatever adapter the ListView
                            // already had.
                            if (lstBeanList != null) {
                                if (lstBeanList.size() > 0) {
                                    MyAdapter myAdapter = new MyAdapter(FeesActivity.this, android.R.layout.simple_list_item_1, lstBeanList);
                                    feesListView.setAdapter(myAdapter);
                                }
                            }
                        } else {
                            Toast.makeText(FeesActivity.this, "Record not found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(FeesActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }

                    customProgressBar.dismissDialog();
                } catch (Exception ex) {
                    customProgressBar.dismissDialog();
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<FeesBean>> call, Throwable t) {
                // A network failure only logs; the totals and list stay as they were and no toast
                // appears.
                customProgressBar.dismissDialog();
                Log.e("failed", "yes " + t.getMessage() + " === " + t.toString());
            }
        });

    }


    /**
     * what selects the mode: 1 is a tap on the schedule button, with progress dialog, 'Record not
     * found' toasts and the dialog shown after any response; any other value is a silent load that
     * only logs.
     */
    public void getFeesSchedule(final int what) {

        if (what == 1) {
            customProgressBar.showDialog();
        }

        RetrofitBuilder retrofitBuilder = RetrofitBuilder.getInstance();
        Retrofit retrofit = retrofitBuilder.getRetrofit(CommunicationManager.finalUrl);
        WebApi webApi = retrofit.create(WebApi.class);
        Call<List<FeesScheduleBean>> listCall = webApi.mobileFeeSchedule(sharedValues.getData(SharedValues.schoolId),
                sharedValues.getData(SharedValues.studentId), sharedValues.getData(SharedValues.classId));
        listCall.enqueue(new Callback<List<FeesScheduleBean>>() {
            @Override
            public void onResponse(Call<List<FeesScheduleBean>> call, Response<List<FeesScheduleBean>> response) {
                int resCode = response.code();
                List<FeesScheduleBean> scheduleList = response.body();
                Log.e("", "onResponse code: " + resCode);
                if (resCode == HttpsURLConnection.HTTP_OK) {
                    // Only a non-empty schedule reveals the button, so a student with no
                    // instalments never sees a path to the dialog from a silent load.
                    if (scheduleList.size() > 0) {
                        paymentSchedule_Button.setVisibility(View.VISIBLE);
                        // addAll appends to the shared list, then notifyDataSetChanged refreshes
                        // the dialog's ListView because the adapter holds this same list.
                        feesScheduleBeanList.addAll(scheduleList);
                        feesScheduleAdapter.notifyDataSetChanged();
                    } else {
                        if (what == 1) {
                            Toast.makeText(FeesActivity.this, "Record not found", Toast.LENGTH_SHORT).show();
                        }
                        Log.e("", "onResponse: Record not found");
                    }
                } else {
                    if (what == 1) {
                        Toast.makeText(FeesActivity.this, "Record not found", Toast.LENGTH_SHORT).show();
                    }
                    Log.e("", "onResponse: Record not found");
                }

                // In mode 1 the dialog opens even when nothing was found, then showing an empty
                // list beneath the toast.
                if (what == 1) {
                    customProgressBar.dismissDialog();
                    dialogSchedule.show();
                }

            }

            @Override
            public void onFailure(Call<List<FeesScheduleBean>> call, Throwable t) {
                // A failed load never opens the dialog; in mode 1 only the progress dialog is
                // removed, so the user sees no message.
                if (what == 1) {
                    customProgressBar.dismissDialog();
                }
                Log.e("failed", "yes " + t.getMessage() + " === " + t.toString());
            }
        });

    }

    /**
     * Renders one payment (FeesBean.LstBean) per row from custom_show_fees, reusing rows through
     * ViewHolder tags.
     */
    private class MyAdapter extends ArrayAdapter<FeesBean.LstBean> {
        Context context;
        List<FeesBean.LstBean> lstBeanList;

        public MyAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<FeesBean.LstBean> lstBeanList) {
            super(context, resource, lstBeanList);
            this.context = context;
            this.lstBeanList = lstBeanList;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

            LayoutInflater mInflater = getLayoutInflater();
            ViewHolder holder;
            // Child views are looked up only when a row is first inflated; recycled rows take the
            // holder stored in the tag, so every field must be rebound below.
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.custom_show_fees, null);
                holder = new ViewHolder();

                holder.collectedFee_TextView = (TextView) convertView.findViewById(R.id.collectedFee_TextView);
                holder.paymentDate_TextView = (TextView) convertView.findViewById(R.id.paymentDate_TextView);
                holder.paymentMode_TextView = (TextView) convertView.findViewById(R.id.paymentMode_TextView);
                holder.paymentStatus_TextView = (TextView) convertView.findViewById(R.id.paymentStatus_TextView);
                holder.chequeNo_TextView = (TextView) convertView.findViewById(R.id.chequeNo_TextView);
                holder.chequedate_TextView = (TextView) convertView.findViewById(R.id.chequedate_TextView);

                holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.tableLayout);
                holder.chequeNoLinearLayout = (LinearLayout) convertView.findViewById(R.id.chequeNoLayout);
                holder.chequeDateLinearLayout = (LinearLayout) convertView.findViewById(R.id.chequeDateLayout);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Concatenating with an empty string turns the amount into text whatever type
            // getAmount returns.
            holder.collectedFee_TextView.setText("" + lstBeanList.get(position).getAmount());

            // Rows alternate by position: 0, 2, 4 get white (#FFFFFF) and 1, 3, 5 get light grey
            // (#F6F6F6).
            if (position % 2 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#F6F6F6"));
            }

            // Cheque number and date rows show only when the mode text equals Cheque, ignoring
            // case; Cash and Online hide them. Visibility is set on each bind because a recycled
            // row keeps the previous row's state.
            if (lstBeanList.get(position).getPaymentModeText().equalsIgnoreCase("Cash")) {
                holder.chequeNoLinearLayout.setVisibility(View.GONE);
                holder.chequeDateLinearLayout.setVisibility(View.GONE);
            } else if (lstBeanList.get(position).getPaymentModeText().equalsIgnoreCase("Cheque")) {
                holder.chequeNoLinearLayout.setVisibility(View.VISIBLE);
                holder.chequeDateLinearLayout.setVisibility(View.VISIBLE);
                holder.chequeNo_TextView.setText(lstBeanList.get(position).getChequeNo());
                holder.chequedate_TextView.setText(lstBeanList.get(position).getChequedate());
            } else if (lstBeanList.get(position).getPaymentModeText().equalsIgnoreCase("Online")) {
                holder.chequeNoLinearLayout.setVisibility(View.GONE);
                holder.chequeDateLinearLayout.setVisibility(View.GONE);
            }

            holder.paymentDate_TextView.setText(lstBeanList.get(position).getAddedOn());
            holder.paymentMode_TextView.setText(lstBeanList.get(position).getPaymentModeText());
            // The status column shows getIsBounce as returned, without translation.
            holder.paymentStatus_TextView.setText(lstBeanList.get(position).getIsBounce());

            return convertView;
        }

        public class ViewHolder {
            TextView collectedFee_TextView;

            TextView paymentDate_TextView;
            TextView paymentMode_TextView;
            TextView paymentStatus_TextView;
            TextView chequeNo_TextView;
            TextView chequedate_TextView;
            LinearLayout linearLayout, chequeNoLinearLayout, chequeDateLinearLayout;
        }
    }

    /**
     * Shows instalment number, due date and amount for each schedule entry in the dialog, reading
     * the list passed in, which is the activity's feesScheduleBeanList.
     */
    private class FeesScheduleAdapter extends ArrayAdapter<FeesScheduleBean> {
        Context context;
        List<FeesScheduleBean> feesScheduleBeanList;

        public FeesScheduleAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<FeesScheduleBean> feesScheduleBeanList) {
            super(context, resource, feesScheduleBeanList);
            this.context = context;
            this.feesScheduleBeanList = feesScheduleBeanList;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

            LayoutInflater mInflater = getLayoutInflater();
            FeesScheduleAdapter.ViewHolder holder;
            // As in MyAdapter, views are found once per inflated row and cached in the tag for
            // recycled rows.
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.custom_fees_schedule, null);
                holder = new FeesScheduleAdapter.ViewHolder();

                holder.installmentTextView = (TextView) convertView.findViewById(R.id.installmentTextView);
                holder.lastDateTextView = (TextView) convertView.findViewById(R.id.lastDateTextView);
                holder.amountTextView = (TextView) convertView.findViewById(R.id.amountTextView);

                convertView.setTag(holder);
            } else {
                holder = (FeesScheduleAdapter.ViewHolder) convertView.getTag();
            }
            holder.installmentTextView.setText(feesScheduleBeanList.get(position).getInstallmentNo());
            holder.lastDateTextView.setText(feesScheduleBeanList.get(position).getDueDate());
            holder.amountTextView.setText(feesScheduleBeanList.get(position).getAmount());

            return convertView;
        }

        public class ViewHolder {
            TextView installmentTextView;
            TextView lastDateTextView;
            TextView amountTextView;
        }
    }

    /**
     * The slide animations are applied after super finishes the activity, replacing the default
     * exit transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

}
