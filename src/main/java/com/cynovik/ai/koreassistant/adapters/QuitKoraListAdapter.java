/*
 * Lists quit options in a dialog, with each row showing a title and an icon drawn with KaUtility's
 * typeface. Clicking a row dispatches on the item id. Depending on the id, it acts on the hosting
 * KoraMainActivity, posts a KoreEventCenter event, or schedules one after a delay, and it then
 * dismisses the dialog. Utility.checkIsSkillKora() changes the behaviour. Outside skill mode the
 * last item is hidden, "cancel" asks for confirmation first, and "clear" may load skills before it
 * schedules its event.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.activities.KoraMainActivity;
import com.cynovik.ai.koreassistant.dialogs.QuitKoraDialog;
import com.cynovik.ai.koreassistant.events.HowCanHelpEvent;
import com.cynovik.ai.koreassistant.events.PopupRating;
import com.cynovik.ai.koreassistant.listeners.HelpDataLoadListener;
import com.cynovik.ai.koreassistant.models.QuitRequestModel;
import com.cynovik.ai.koreassistant.utils.KaUtility;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.utils.Constants;
import kore.botssdk.utils.DialogCaller;
import kore.botssdk.utils.Utility;

public class QuitKoraListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<QuitRequestModel> data;
    /**
     * Read on each bind; if the context has been collected, the row is not bound.
     */
    WeakReference<Context> mContextWeakReference;
    /**
     * Dismissed at the end of every row click, whatever the id.
     */
    private final QuitKoraDialog quitKoraDialog;
    private Context mContext;

    public QuitKoraListAdapter(ArrayList<QuitRequestModel> data, Context c, QuitKoraDialog quitKoraDialog) {
        this.data = data;
        this.mContextWeakReference = new WeakReference<>(c);
        this.quitKoraDialog = quitKoraDialog;
        this.mContext = c;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.quit_kora_list_item, parent, false);
        return new QuitItemViewHolder(v);
    }

    /**
     * Posts a HowCanHelpEvent carrying the model 3000 ms later, through a Handler on the calling
     * thread's Looper; a null model schedules nothing.
     */
    public void hitData(String dataModel) {

        if (dataModel != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    KoreEventCenter.post(new HowCanHelpEvent(dataModel));
                }
            }, 3000);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Context context = mContextWeakReference.get();
        if (context == null)
            return;
        QuitItemViewHolder quitItemViewHolder = (QuitItemViewHolder) holder;
        quitItemViewHolder.textView.setText(data.get(position).getTitle());
        // The icon text is drawn with KaUtility's typeface.
        quitItemViewHolder.icon_view.setTypeface(KaUtility.getTypeFaceObj(context));
        quitItemViewHolder.icon_view.setText(data.get(position).getIconId());
        // Captured as final so the click listener acts on this row's id, not on whatever row the
        // holder is bound to later.
        final String id = data.get(position).getId();
        quitItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Ids that match no case fall through to the dialog dismissal only.
                switch (id) {
                    case "cancel":

                        // Outside skill mode the composer switches only when the DialogCaller
                        // listener fires. The text is chosen from the skill-mode check at that
                        // moment.
                        if (!Utility.checkIsSkillKora()) {
                            DialogCaller.showDialog(mContext, null, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ((KoraMainActivity) context)
                                            .setComposerToText(false,
                                                    Utility.checkIsSkillKora() ? "Start over" : "switch to Stellar");
                                    dialog.dismiss();
                                }
                            });
                        } else
                            ((KoraMainActivity) context)
                                    .setComposerToText(false,
                                            Utility.checkIsSkillKora() ? "Start over" : "switch to Stellar");

                        break;

                    // Resets the composer with "Start over", then schedules a skill-selection
                    // HowCanHelpEvent.
                    case "clear":
                        ((KoraMainActivity) context).setAnim();
                        ((KoraMainActivity) context).setComposerToText(true, "Start over");
                        if (!Utility.checkIsSkillKora()) {

                            // Uses the cached model if there is one. Otherwise it loads the skills
                            // and retries the lookup once in onDataLoad, and load errors and
                            // exceptions are ignored.
                            String model = KaUtility.getHowCanHelpModel(Constants.SKILL_SELECTION, false);
                            if (model != null)
                                hitData(model);
                            else {
                                try {
                                    KaUtility.getSkills(new HelpDataLoadListener() {
                                        @Override
                                        public void onDataLoad() {
                                            String skillSelectionModel = KaUtility.getHowCanHelpModel(Constants.SKILL_SELECTION, false);
                                            if (skillSelectionModel != null)
                                                hitData(skillSelectionModel);
                                        }

                                        @Override
                                        public void onError() {

                                        }
                                    });
                                } catch (Exception e) {

                                }
                            }

                        } else {
                            // Skill mode asks for the model with the flag set to true and never
                            // loads skills.
                            String model = KaUtility.getHowCanHelpModel(Constants.SKILL_SELECTION, true);
                            if (model != null)
                                hitData(model);
                        }
                        break;
                    case "help":
                        ((KoraMainActivity) context).launchBottomSheetDialog();
                        break;
                    case "feedback":
                        // A rating popup is posted only when a skipped feedback id is recorded.
                        if (KaUtility.skipped_feedbackId != null)
                            KoreEventCenter.post(new PopupRating(KaUtility.skipped_feedbackId));
                        break;
                }
                // Delayed events already scheduled by hitData still fire after the dialog closes.
                quitKoraDialog.dismissDialog();
            }
        });
    }

    @Override
    public int getItemCount() {
        // For example, with 4 items outside skill mode the count is 3, so the fourth item is never
        // bound.
        int size = data.size();
        if (!Utility.checkIsSkillKora()) {
            size -= 1; // the last item is hidden outside skill mode
        }
        return size;
    }

    /**
     * Holds the title and icon views of one row, looked up once per inflated row.
     */
    public static class QuitItemViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        TextView icon_view;

        public QuitItemViewHolder(View itemView) {
            super(itemView);
            icon_view = itemView.findViewById(R.id.icon_view);
            textView = itemView.findViewById(R.id.quit_kora_list_tv);
        }
    }
}
