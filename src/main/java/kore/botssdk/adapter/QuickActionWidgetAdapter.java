/*
 * Binds a list of utterance strings to text chips. Tapping one either sends it straight to the
 * hosting screen or first shows a confirmation dialog naming the skill and then sends it with a
 * fixed prefix. Sending goes through the context, which must implement ComposeFooterInterface, and
 * is followed by a DissMissBaseSheet event posted on KoreEventCenter.
 */
package kore.botssdk.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kore.botssdk.R;
import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.listener.ComposeFooterInterface;
import kore.botssdk.utils.DialogCaller;
import kore.botssdk.utils.Utility;

/**
 * The quick actions card's utterances, one chip each; a tap sends the utterance to the chat
 * (through the screen that hosts the card) and closes the panel sheet. While another skill is
 * selected the user confirms first and the utterance goes to the assistant.
 */
public class QuickActionWidgetAdapter extends RecyclerView.Adapter<QuickActionWidgetAdapter.ViewHolder> {
    private final Context context;
    private final String skillName;
    private List<String> utterances;

    public QuickActionWidgetAdapter(Context context, String skillName) {
        this.context = context;
        this.skillName = skillName;
    }

    /**
     * Does not notify RecyclerView, so the caller refreshes after setting utterances; null gives
     * zero chips.
     */
    public void setData(List<String> utterances) {
        this.utterances = utterances;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.quick_action_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final String utterance = utterances.get(position);
        holder.text.setText(utterance);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch depends on Utility.checkIsSkillKora(), which is evaluated at tap time
                // rather than at bind time.
                if (Utility.checkIsSkillKora()) {
                    send(utterance);
                } else {
                    DialogCaller.showDialog(context, skillName, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Runs only when the dialog's listener is called; the utterance is
                            // sent with the fixed prefix, then the dialog closes.
                            send("Ask Stellar " + utterance);
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    private void send(String utterance) {
        // If the context is not a ComposeFooterInterface, nothing is sent and no event is posted.
        if (context instanceof ComposeFooterInterface) {
            ((ComposeFooterInterface) context).onSendClick(utterance, true);
            KoreEventCenter.post(new DissMissBaseSheet());
        }
    }

    @Override
    public int getItemCount() {
        return utterances != null ? utterances.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.quick_action_text);
        }
    }
}
