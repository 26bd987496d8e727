/*
 * One editable line in a multi-line editor that `MainActivity` manages by each line's `id`. Every
 * text change calls `SetBackImage`. After a 200 ms delay the line takes focus and installs the key
 * listener. Enter then asks for a new line after this one, and Delete on an empty line asks for
 * this one to be removed. `SetBackLine` and `SetImageText` apply one of two styles: a background
 * drawable, or text filled with a tiled bitmap shader, each with its own shadow.
 * `implementMovement` optionally makes the line draggable inside its parent.
 */
package com.app.storyfont.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.storyfont.R;
import com.app.storyfont.activity.MainActivity;

public class CustomEditeText extends LinearLayout {

    public EditText edt_font;
    Activity activity;
    public LinearLayout li_edt;
    View view;
    /**
     * The owner assigns this. Enter sends `id+1` to `SetNewEdt`, and Delete sends `id-1` to
     * `SetDelEdt`.
     */
    public int id=0;
    public InputMethodManager imm;

    public CustomEditeText(Activity activity) {
        super(activity);
        this.activity = activity;
        init(activity);
    }

    public CustomEditeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity) context;
        init(context);
    }

    public CustomEditeText(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.activity = (Activity) context;
        init(context);
    }

    public void init(Context context)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.custom_edittext, this, true);
        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        li_edt=view.findViewById(R.id.li_edt);
        edt_font=view.findViewById(R.id.edt_font);
        edt_font.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // `SHOW_IMPLICIT` asks for the keyboard only as an implicit request.
                imm.showSoftInput(edt_font, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        edt_font.addTextChangedListener(new TextWatcher() {
            // `SetBackImage` runs in all three callbacks, so it runs three times for each edit.
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ((MainActivity) activity).SetBackImage();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ((MainActivity) activity).SetBackImage();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                ((MainActivity) activity).SetBackImage();
            }
        });
        // `new Handler()` binds to the calling thread's looper. Focus and the key listener
        // therefore arrive 200 ms after `init`, and until then keys get only the default handling.
        new Handler().postDelayed(() -> {
            edt_font.requestFocus();
            MyEnter();

        }, 200);
    }
    public void SetBackLine(int backLine)
    {
        // This cast requires the `EditText` to sit directly in a `LinearLayout`; here
        // `LayoutParams` resolves to `LinearLayout.LayoutParams`.
        LinearLayout.LayoutParams layoutParams=(LayoutParams)edt_font.getLayoutParams();
        layoutParams.setMargins(0,3,0,3);
        edt_font.setLayoutParams(layoutParams);
        edt_font.setBackgroundResource(backLine);
        // This clears any pattern fill left by `SetImageText`, so the background style does not
        // also show the tiled text.
        edt_font.getPaint().setShader(null);
        // Only `textbox_77` gets a shadow: radius 2, offset 4,4. Every other drawable clears it
        // with radius 0.
        if(backLine==R.drawable.textbox_77)
        {
            edt_font.setShadowLayer(2, 4, 4, activity.getResources().getColor(R.color.texcox_77));
        }
        else
        {
            edt_font.setShadowLayer(0, 0, 0, activity.getResources().getColor(R.color.transparent));
        }

    }
    public void SetImageText(int imageText)
    {
        // Clearing the background keeps this style and `SetBackLine` from showing at the same
        // time.
        edt_font.setBackgroundResource(0);
        // `textbox_79` is the only case that draws plain text with a shadow and no shader.
        if(imageText==R.drawable.textbox_79)
        {
            edt_font.getPaint().setShader(null);
            edt_font.setShadowLayer(2, 4, 4, activity.getResources().getColor(R.color.texbox_79));
        }
        else {
            if(imageText==R.drawable.textbox_73||imageText==R.drawable.textbox_78)
            {
                edt_font.setShadowLayer(2, 4, 4, activity.getResources().getColor(R.color.texcox_73));
            }
            else
            {
                edt_font.setShadowLayer(0, 0, 0, activity.getResources().getColor(R.color.transparent));
            }
            // The drawable is decoded on each call. The REPEAT shader tiles it across the glyphs,
            // so the text itself is filled with the image pattern.
            Bitmap bitmap= BitmapFactory.decodeResource(getResources(),imageText);
            BitmapShader shader=new BitmapShader(bitmap,Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);
            edt_font.getPaint().setShader(shader);
        }
    }

    public void Show()
    {
        edt_font.requestFocus();
        // This puts the cursor after the last character.
        edt_font.setSelection(edt_font.length());
    }

    public void MyEnter()
    {
        edt_font.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent event) {

                // Only the UP event is handled. The DOWN event is not consumed, so any newline the
                // `EditText` inserts is stripped here before the next line is requested.
                if (i == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)
                {
                    String some=edt_font.getText().toString();
                    edt_font.setText(some.replace("\n",""));
                    ((MainActivity)activity).SetNewEdt(id+1);
                    return true;
                }
                else
                {
                    // DOWN falls through to the default delete. If that delete empties the line,
                    // the following UP already sees length 0 and removes the line. For example,
                    // Delete on "a" removes the 'a', then the line.
                    if(i==KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP)
                    {
                        if(edt_font.getText().length()==0)
                        {
                            // Ids are 1-based: line 1 is never deleted, so the editor always keeps
                            // one line, and SetDelEdt takes the 0-based index.
                            if(id>1)
                            {
                                ((MainActivity)activity).SetDelEdt(id-1);
                            }
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Lets the user drag the line inside its container; a touch without a move still reaches the
     * EditText.
     */
    public void implementMovement() {
        // `start` holds the offset between the view's position and the finger's raw position,
        // captured on DOWN.
        final float[] start = new float[2];
        edt_font.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                start[0] = getX() - event.getRawX();
                start[1] = getY() - event.getRawY();
                // DOWN is not consumed, so a tap still focuses the text and places the cursor.
                return false;
            }
            if (event.getAction() != MotionEvent.ACTION_MOVE || getParent() == null) return false;
            View parent = (View) getParent();
            // The position is clamped to the parent. For example, with a parent 1080 wide and a
            // view 300 wide, a target x of 850 becomes 780, and a negative x becomes 0.
            setX(Math.max(0, Math.min(event.getRawX() + start[0], parent.getWidth() - getWidth())));
            setY(Math.max(0, Math.min(event.getRawY() + start[1], parent.getHeight() - getHeight())));
            // MOVE is consumed so the `EditText` does not also select or scroll during a drag.
            return true;
        });
    }

    public void SetPading(int pading) {
        // Only top and bottom take `pading`; left and right are forced to 0.
        edt_font.setPadding(0,pading,0,pading);
    }
}
