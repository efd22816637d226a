/*
 * Lets the user pick a study reminder frequency from a list and returns the choice to the caller.
 * The current value arrives as a Serializable extra and is handed to ReminderFrequencyAdapter. A
 * selection sends the chosen value back under the same "reminder_frequency" key with RESULT_OK and
 * closes the screen.
 */
package com.zaltanex.pocketprep.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.adapter.DividerItemDecoration;
import com.zaltanex.pocketprep.adapter.ReminderFrequencyAdapter;
import com.zaltanex.pocketprep.data.AppPreferences;

public class ReminderFrequencyActivity extends BaseActivity {
    
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    
    public static Intent newIntent(Context context, AppPreferences.ReminderFrequency initial) {
        Intent intent = new Intent(context, ReminderFrequencyActivity.class);
        intent.putExtra("reminder_frequency", initial);
        return intent;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_frequency);
        
        ButterKnife.bind(this);
        
        toolbar.setTitle(R.string.reminder_frequency);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing from the toolbar leaves the result unset, so the caller receives
                // RESULT_CANCELED and keeps its current value.
                onBackPressed();
            }
        });
        
        // Null if the launching intent lacked the extra; it is passed to the adapter unchanged.
        AppPreferences.ReminderFrequency initial = (AppPreferences.ReminderFrequency) getIntent().getSerializableExtra("reminder_frequency");
        
        ViewGroup root = (ViewGroup) findViewById(R.id.root);
        // The list is looked up inside the root view directly rather than through a bound field.
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.reminderFrequencyRecyclerView);
        
        ReminderFrequencyAdapter adapter = new ReminderFrequencyAdapter(initial, new ReminderFrequencyAdapter.OnFrequencySelectedListener() {
            @Override
            public void onFrequencySelected(AppPreferences.ReminderFrequency reminderFrequency) {
                
                Intent result = new Intent();
                // Same key as newIntent, and the key RemindersSettingsActivity reads in
                // onActivityResult.
                result.putExtra("reminder_frequency", reminderFrequency);
                
                setResult(RESULT_OK, result);
                finish();
                
            }
        });
        
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }
}
