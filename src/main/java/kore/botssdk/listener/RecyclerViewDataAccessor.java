package kore.botssdk.listener;

import java.util.ArrayList;

/**
 * A card's list adapter as its card uses it: the rows, preview or all, and the card to call back.
 */
public interface RecyclerViewDataAccessor {
    void setExpanded(boolean isExpanded);

    ArrayList getData();

    void setData(ArrayList data);

    void setVerticalListViewActionHelper(VerticalListViewActionHelper verticalListViewActionHelper);
}
