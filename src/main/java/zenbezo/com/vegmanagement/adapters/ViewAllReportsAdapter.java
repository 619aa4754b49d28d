/*
 * Binds ReportDataObject rows into report_row views: event number, formatted submit date, address
 * and question picture. Each holder listens to its own row and forwards the click, with its
 * current adapter position, to a single static listener. Because that field is static, setting a
 * listener on any instance replaces it for all of them, and clicks before any is set do nothing.
 */
package zenbezo.com.vegmanagement.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import zenbezo.com.vegmanagement.Global.Global;
import zenbezo.com.vegmanagement.Pojo.ReportDataObject;
import zenbezo.com.vegmanagement.R;

/** My Reports' rows. The click listener is shared, so it reaches adapters made after it is set. */
public class ViewAllReportsAdapter extends RecyclerView.Adapter<ViewAllReportsAdapter.DataObjectHolder> {
    /**
     * Static, so the listener stays referenced after its screen is gone, until another one
     * replaces it.
     */
    private static MyClickListener myClickListener;
    private final ArrayList<ReportDataObject> dataset;

    public interface MyClickListener {
        void onItemClick(int position, View v);
    }

    public static class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView eventNo, dateSubmitted, address;
        final ImageView questionImage;

        DataObjectHolder(View itemView) {
            super(itemView);
            eventNo = itemView.findViewById(R.id.eventNo);
            dateSubmitted = itemView.findViewById(R.id.dateSubmitted);
            address = itemView.findViewById(R.id.address);
            questionImage = itemView.findViewById(R.id.questionImage);
            // The holder is its own click listener, so each row is wired once when created rather
            // than on every bind.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while data changes are
                // pending, so the listener must handle it.
                myClickListener.onItemClick(getAdapterPosition(), v);
            }
        }
    }

    public ViewAllReportsAdapter(ArrayList<ReportDataObject> dataset) {
        this.dataset = dataset;
    }

    public void setOnItemClickListener(MyClickListener listener) {
        myClickListener = listener;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new DataObjectHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.report_row, parent, false));
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        // dataset is held by reference; a caller that changes it must notify the adapter before
        // the next bind.
        ReportDataObject report = dataset.get(position);
        holder.eventNo.setText("Event #: " + report.getEventNo());
        // The stored date string passes through Global.formatedDate before it is shown.
        holder.dateSubmitted.setText(Global.formatedDate(report.getDateSubmitted()));
        holder.address.setText(report.getUserAddress());
        // An empty question image URL shows the plus icon here.
        TileAdapter.show(holder.itemView.getContext(), report.getQuestionImgUrl(), holder.questionImage);
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }
}
