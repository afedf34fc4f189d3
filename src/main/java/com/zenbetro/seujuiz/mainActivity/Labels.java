/*
 * Holds the two team names, shows them in the activity's name views and stores them in shared
 * preferences; it also applies the label font and color to those views and to the two foul
 * captions. Like Counters, it is a lazily created single instance that needs initialize, which
 * loads the names and attaches a touch listener to both name views. Lifting a finger on a name
 * calls changeTeamName, which opens an edit dialog. Its OK button or the keyboard action stores
 * the upper-cased text as homeName or awayName and calls update to redraw and save.
 */
package com.zenbetro.seujuiz.mainActivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.MotionEventCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbetro.seujuiz.R;

public class Labels {

    private static Labels instance = null;

    private MainActivity activity;
    private SharedPreferences sharedPref;
    private String awayName;
    private String homeName;
    private View view;

    private Labels() {}

    public static Labels getInstance() {

        if (instance == null) {
            instance = new Labels();
        }

        return instance;
    }

    public void initialize(SharedPreferences sharedPref, MainActivity activity) {
        this.sharedPref = sharedPref;
        this.activity   = activity;

        String fontFace  = sharedPref.getString("theme.labelsFontFace","roboto");
        String fontColor = sharedPref.getString("theme.labelsFontColor","#FF0000");

        if( !fontFace.equals("roboto") ) {
            Typeface theTypeface = Typeface.createFromAsset(activity.getAssets(),fontFace);

            ((TextView) activity.findViewById(R.id.teamAName)).setTypeface(theTypeface);
            ((TextView) activity.findViewById(R.id.teamBName)).setTypeface(theTypeface);
            ((TextView) activity.findViewById(R.id.teamAFoulsText)).setTypeface(theTypeface);
            ((TextView) activity.findViewById(R.id.teamBFoulsText)).setTypeface(theTypeface);
        }

        ((TextView) activity.findViewById(R.id.teamAName)).setTextColor(Color.parseColor(fontColor));
        ((TextView) activity.findViewById(R.id.teamBName)).setTextColor(Color.parseColor(fontColor));
        ((TextView) activity.findViewById(R.id.teamAFoulsText)).setTextColor(Color.parseColor(fontColor));
        ((TextView) activity.findViewById(R.id.teamBFoulsText)).setTextColor(Color.parseColor(fontColor));
        // Team B is the away side and team A the home side; the string resources give the names
        // until one is saved.
        awayName    = sharedPref.getString("labels.awayName",activity.getString(R.string.teamb));
        homeName    = sharedPref.getString("labels.homeName",activity.getString(R.string.teama));

        update();

        activity.findViewById(R.id.teamAName).setOnTouchListener(eventDetect);
        activity.findViewById(R.id.teamBName).setOnTouchListener(eventDetect);
    }

    /**
     * Saves both names on every call, even when only one changed.
     */
    private void update() {
        ((TextView) activity.findViewById(R.id.teamBName)).setText(awayName);
        ((TextView) activity.findViewById(R.id.teamAName)).setText(homeName);

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("labels.awayName",awayName);
        editor.putString("labels.homeName",homeName);
        editor.commit();
    }

    /**
     * The view decides which name is edited. If it is neither name view, the box starts empty and
     * no name changes, though OK still calls update.
     */
    public void changeTeamName(final View view) {

        final EditText edittext = new EditText(activity);
        final InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        edittext.setInputType(InputType.TYPE_CLASS_TEXT);
        edittext.setBackgroundResource(R.drawable.edittextstyle);
        // Names are limited to 50 characters as typed.
        edittext.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });

        AlertDialog.Builder alert = new AlertDialog.Builder(activity);

        alert.setTitle(R.string.changeNameTitle);
        alert.setMessage(R.string.changeNameMessage);

        if (view.getId() == activity.findViewById(R.id.teamAName).getId()) {
            edittext.setText(((TextView) activity.findViewById(R.id.teamAName)).getText());
        } else if (view.getId() == activity.findViewById(R.id.teamBName).getId()) {
            edittext.setText(((TextView) activity.findViewById(R.id.teamBName)).getText());
        }

        edittext.setPadding(30,15,30,15);

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Toggles off the keyboard that was forced open just before the dialog was shown.
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                if (view.getId() == activity.findViewById(R.id.teamAName).getId()) {
                    // Names are stored upper-cased, whatever case was typed.
                    homeName = edittext.getText().toString().toUpperCase();
                } else if (view.getId() == activity.findViewById(R.id.teamBName).getId()) {
                    awayName = edittext.getText().toString().toUpperCase();
                }
                update();
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        // Runs for the Cancel button and the back key, and also after the keyboard action, whose
        // cancel() call ends here; in each case it closes the keyboard.
        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        });

        final AlertDialog alertDialog = alert.create();
        // Adds 70 px of space on the left and right of the text box inside the dialog.
        alertDialog.setView(edittext,70,0,70,0);

        // Any editor action, such as the Done key, saves the text like OK and then cancels the
        // dialog, so the cancel listener hides the keyboard.
        edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (view.getId() == activity.findViewById(R.id.teamAName).getId()) {
                    homeName = edittext.getText().toString().toUpperCase();
                } else if (view.getId() == activity.findViewById(R.id.teamBName).getId()) {
                    awayName = edittext.getText().toString().toUpperCase();
                }
                alertDialog.cancel();
                update();
                return true;
            }
        });
        edittext.requestFocus();
        // The keyboard is forced open so the user can type at once; the OK path and the cancel
        // listener toggle it closed again.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        alertDialog.show();
        // The buttons are looked up after show, because the dialog builds its views when it is
        // first shown.
        Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(Color.parseColor("#626262"));
        Button pbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(Color.parseColor("#626262"));

    }

    /**
     * Only ACTION_UP opens the dialog. Returning true for the down event is what lets the up event
     * arrive.
     */
    private View.OnTouchListener eventDetect = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = MotionEventCompat.getActionMasked(event);
            switch(action) {
                case (MotionEvent.ACTION_UP) :
                    changeTeamName(v);
                    break;
            }
            return true;
        }
    };

    public String getHomeName() {
        return homeName;
    }

    public String getAwayName() {
        return awayName;
    }

}
