/*
 * Shows the visible cards in a vertical RecyclerView that supports drag-to-reorder, and keeps an
 * add-card menu entry shown only while some configured card is not visible. onCreateView inflates
 * the layout and initView wires up the layout manager, the adapter built from getAllVisibleCards,
 * the spacing decoration and the ItemTouchHelper. The adapter's callbacks feed back into this
 * fragment: a dismissal re-checks the menu and a move saves the new order through saveCardChanges.
 * changedVisibility inserts cards that became visible at a priority-ordered position and removes
 * the others. validateOptionMenu stores a flag and invalidates the menu, and onPrepareOptionsMenu
 * then reads that flag.
 */
package com.samsung.android.gearoplugin.activity.infocards.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.infocards.adapter.CardsAdapter;
import com.samsung.android.gearoplugin.activity.infocards.adapter.helper.OnStartDragListener;
import com.samsung.android.gearoplugin.activity.infocards.adapter.helper.SimpleItemTouchHelperCallback;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCard;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCardCollection;
import com.samsung.android.gearoplugin.cards.CardsName;
import com.samsung.android.gearoplugin.cards.home.setting.SettingsCard4;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RecyclerVerticalCardsListFragment extends BaseCardsFragment implements OnStartDragListener {

    private static final String TAG = "GearCards_SDK:"+RecyclerVerticalCardsListFragment.class.getSimpleName();
    private static final int ANIMATION_DURATION = 1000;
    private RecyclerView mRecyclerView;
    private ItemTouchHelper mItemTouchHelper;
    private CardsAdapter mAdapter;
    private boolean mVisibleAddCardMenu;
    /**
     * Recreated in addRecyclerScrollListener if it is null.
     */
    private  ArrayList<RecyclerScrollListener> recyclerScrollListener= new ArrayList<>();
    /**
     * Read by the layout manager's canScrollVertically on each scroll check, so a change made
     * through canVerticalScroll takes effect without rebuilding the layout manager.
     */
    private boolean canVerticalScroll=true;
    public RecyclerVerticalCardsListFragment (){
        super();
    }
    public RecyclerVerticalCardsListFragment (int layout){
        super(layout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        // Without this call the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are not
        // invoked.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View layout = inflater.inflate(R.layout.fragment_verticallist2, container, false);
        initView(layout);
        return layout;
    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.listView);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()){
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                // lay out one screen height beyond the visible area
                final Resources resources = getResources();
                final DisplayMetrics metrics = resources.getDisplayMetrics();
                // On a display 2400 pixels tall, 2400 extra pixels of cards are laid out, so cards
                // just off screen are already bound when scrolling starts.
                final int height = metrics.heightPixels;
                return height;
            }

            @Override
            public boolean canScrollVertically() {
                return canVerticalScroll;
            }
            @Override
            public boolean supportsPredictiveItemAnimations() {
                // Lets insert and remove animations slide in items that start or end outside the
                // visible area.
                return true;
            }
        };
        linearLayoutManager.setItemPrefetchEnabled(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        List<GearCard> list = getAllVisibleCards();
        mAdapter = new CardsAdapter(list, this, getActivity());
        // Must be set before setAdapter: RecyclerView throws if stable ids change once the adapter
        // has registered observers.
        mAdapter.setHasStableIds(true);
        mAdapter.setItemRemoveListener(new CardsAdapter.IItemRemoveListener() {
            @Override
            public void onItemDismiss(int position) {
                Log.i(TAG, "onItemDismiss [" + position + "]");
                // A dismissed card lowers the visible count, so the add-card entry may need to
                // reappear.
                validateOptionMenu();
            }

            @Override
            public void onItemRemoved(int position) {
                Log.i(TAG, "onItemRemoved [" + position + "]");
            }

            @Override
            public void onItemMove(int fromPosition, int toPosition) {
                Log.i(TAG, "onItemMove, fromPosition ["+fromPosition+"]"+", toPosition ["+toPosition+"]");
                // Persists the order after every single move, not only when the drag ends.
                saveCardChanges();
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        // Sized to the card count at creation so every card view can stay cached without
        // rebinding; cards inserted later are not counted.
        mRecyclerView.setItemViewCacheSize(list.size());
        mRecyclerView.getItemAnimator().setRemoveDuration(ANIMATION_DURATION);
        // Returns 0 when the fragment has no context, which leaves the cards with no spacing.
        final int spacing = getCardSpacingInPx();
        mRecyclerView.addItemDecoration(new CardItemDecorator(spacing));

        mRecyclerView.setNestedScrollingEnabled(false);
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        // The adapter receives this fragment as its OnStartDragListener, so drags it starts are
        // routed through onStartDrag to this helper.
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        // Sets the initial menu state now that the adapter holds the visible cards.
        validateOptionMenu();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.i(TAG, "onAttach");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(TAG, "onDetach");
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public final void changedVisibility(Set<GearCard> changedCards) {
        if (mAdapter == null || changedCards == null) {
            return;
        }
        // Cards are inserted into and removed from the adapter's own list, so positions found here
        // stay in step with what is displayed.
        List<GearCard> current = mAdapter.getData();
        if (current == null) {
            return;
        }

        for (GearCard card : changedCards) {
            // A visibility of 0 marks a card to be shown; any other value removes it from the
            // adapter.
            if (card.visibility == 0) {
                // Add
                Log.i(TAG, "changedVisibility: card [" + card + "] became visible");
                //find place to insert
                int insertionPos = 0;
                final int size = current.size();
                // The scan stops at the first card whose priority is not lower. With priorities
                // [1, 3, 5] and a new card of 4, the position moves to 1 and then 2, and the scan
                // stops at 5, giving 2. A card of equal priority goes before the existing one, and
                // an empty list gives 0.
                for (int i = 0; i < size; i++) {
                    GearCard item = current.get(i);
                    if (item.getPriority() >= card.getPriority()) {
                        break;
                    }
                    insertionPos = i + 1;
                }
                Log.i(TAG, "changedVisibility: card [" + card + "] shall be inserted at [" + insertionPos + "] position");
                mAdapter.insert(insertionPos, card);
                // The whole list is rebound after each inserted card.
                mAdapter.notifyDataSetChanged();
            } else {
                // Remove
                mAdapter.remove(card);
            }
        }
        // Runs once after the whole batch rather than once per card.
        validateOptionMenu();
    }

    @Override
    public void notifyCardSizeChanged () {
        if(mAdapter!=null){
            mAdapter.notifyDataChanged();
        };
    }

    @Override
    public void notifyCardItemChanged(int position) {
        if(mAdapter!=null){
            mAdapter.notifyItemChanged(position);

        }
    }

    private void validateOptionMenu() {
        List<GearCard> data = mAdapter == null ? null : mAdapter.getData();

        // Counts every configured card, whether visible or not.
        int configCount = getAllCards().size();

        int realVisible = 0;
        if (data != null) {
            for (GearCard card : data) {
                if (card.visibility == 0) {
                    realVisible++;
                }
            }
        }
        int visible = realVisible;

        Log.i(TAG, "validateOptionMenu, size [" + configCount + "], visible [" + visible + "]");
        // With 5 configured and 5 visible the entry is hidden; with 4 visible, or with no
        // configured cards at all, it is shown.
        mVisibleAddCardMenu = !(configCount > 0 && visible == configCount);

        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Invalidating makes the framework call onPrepareOptionsMenu again, which applies the
            // new flag.
            activity.invalidateOptionsMenu();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.i(TAG, "onCreateOptionsMenu");
        inflater.inflate(R.menu.menu_add_card, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.i(TAG, "onOptionsItemSelected() selected item ["+item+"]");
        // Returning true consumes the click; false leaves other items to other handlers.
        if (isAddCardMenu(item)) {
            showDialogToAddCards();
            return true;
        }
        return false;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Log.i(TAG, "onPrepareOptionsMenu, mVisibleAddCardMenu [" + mVisibleAddCardMenu + "]");
        super.onPrepareOptionsMenu(menu);
        // Every item titled like the add-card entry shows only while some card is hidden.
        final int count = menu.size();
        for (int i = 0; i < count; i++) {
            MenuItem item = menu.getItem(i);
            if (isAddCardMenu(item)) {
                item.setVisible(mVisibleAddCardMenu);
            }
        }
    }

    private boolean isAddCardMenu(MenuItem item) {
        // Items are matched by their displayed title in the current locale, not by id.
        return item.getTitle().equals(getResources().getString(R.string.menu_add_card));
    }

    @Override
    public void onTouchListner() {
        Log.i(TAG, "onTouchListener:");
        // Lets the RecyclerView's parents intercept touch events again.
        mRecyclerView.requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public void canVerticalScroll(boolean canScroll) {
        Log.i(TAG, "canVerticalScroll: scroll"+canScroll);
        canVerticalScroll=canScroll;
    }

    @Override
    public void addRecyclerScrollListener(RecyclerScrollListener listener) {
        if (recyclerScrollListener == null) {
            recyclerScrollListener= new ArrayList<>();
        }
        recyclerScrollListener.add(listener);
    }
    public interface  RecyclerScrollListener{
        public void onScrolled(int dy);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<GearCardCollection> providers = getProviderList();
        // Only this request code is handled. The result goes to the provider named SETTING_CARD4,
        // and the cast depends on that name belonging to a SettingsCard4.
        if (requestCode == 2231) {
        for (GearCardCollection provider : providers) {
            if (CardsName.SETTING_CARD4.equals(provider.getCardName())) {
                ((SettingsCard4) provider).onActivityResult();
            }
        }
    }
    }

    private int getCardSpacingInPx  (){
        Context context = getContext();
        if(context == null ){
            Log.i(TAG, "getCardSpacingInPx: context null!");
            return 0;
        }
        Resources resources = getContext().getResources();
        // getDimensionPixelSize rounds the dimension to whole pixels.
        return resources.getDimensionPixelSize(R.dimen.home_card_list_spacing);
    }
}
