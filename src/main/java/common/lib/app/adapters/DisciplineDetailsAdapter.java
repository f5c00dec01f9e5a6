/*
 * Binds a list of DisciplineDetail to RecyclerView rows of R.layout.row_discipline_detail. The
 * holder finds the two TextViews once per inflated row. onBindViewHolder only sets their text for
 * the position, so rebinding a recycled row needs no lookups. The list is held by reference, so
 * the item count and contents follow the caller's list.
 */
package common.lib.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.gems.R;

import common.lib.app.models.DisciplineDetail;

import java.util.List;

/**
 * One row per detail of a disciplinary record: its sub-category and the remarks.
 */
public class DisciplineDetailsAdapter extends RecyclerView.Adapter<DisciplineDetailsAdapter.DetailViewHolder> {
    private final Context context;
    private final List<DisciplineDetail> details;

    public DisciplineDetailsAdapter(Context context, List<DisciplineDetail> details) {
        this.context = context;
        this.details = details;
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new DetailViewHolder(LayoutInflater.from(context).inflate(R.layout.row_discipline_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        holder.subCategoryName.setText(details.get(position).getSubCategoryName());
        holder.remarks.setText(details.get(position).getRemarks());
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    public static class DetailViewHolder extends RecyclerView.ViewHolder {
        public final TextView subCategoryName;
        public final TextView remarks;

        public DetailViewHolder(View row) {
            super(row);
            subCategoryName = row.findViewById(R.id.sub_category_name_tv);
            remarks = row.findViewById(R.id.remarks_tv);
        }
    }
}
