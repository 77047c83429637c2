/*
 * Finds the 26 views that CharacterActivity works with by resource id and writes them into its
 * fields, then sets every one back to null on unbind. CharacterActivity's methods call into these
 * fields without null checks, so they depend on this binding having run first.
 */
package com.zenranor.oracle.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenranor.oracle.R;
import com.zenranor.oracle.brush.brushutil.NewDrawPenView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class CharacterActivity_ViewBinding implements Unbinder {
  private CharacterActivity target;

  /**
   * The activity window's decor view is the root, so each id is searched across the whole window.
   */
  public CharacterActivity_ViewBinding(CharacterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if its id is missing from source or the view is not of the stated class.
   * The quoted field name goes into that error message.
   */
  public CharacterActivity_ViewBinding(CharacterActivity target, View source) {
    this.target = target;

    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.unknown = Utils.findRequiredViewAsType(source, R.id.unknown, "field 'unknown'", ImageView.class);
    target.characterName = Utils.findRequiredViewAsType(source, R.id.character_name, "field 'characterName'", TextView.class);
    target.pinyin = Utils.findRequiredViewAsType(source, R.id.pinyin, "field 'pinyin'", TextView.class);
    target.cIV = Utils.findRequiredViewAsType(source, R.id.character_Iv, "field 'cIV'", ImageView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.character_desc, "field 'desc'", TextView.class);
    target.unlock = Utils.findRequiredViewAsType(source, R.id.unlock, "field 'unlock'", TextView.class);
    target.copyLine = Utils.findRequiredViewAsType(source, R.id.copy_line, "field 'copyLine'", LinearLayout.class);
    target.myCopyLine = Utils.findRequiredViewAsType(source, R.id.my_copyLine, "field 'myCopyLine'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.copy_recycle, "field 'recyclerView'", RecyclerView.class);
    target.brushFrame = Utils.findRequiredViewAsType(source, R.id.brushFrame, "field 'brushFrame'", RelativeLayout.class);
    target.drawViewBg = Utils.findRequiredViewAsType(source, R.id.draw_view_bg, "field 'drawViewBg'", FrameLayout.class);
    target.drawPenView = Utils.findRequiredViewAsType(source, R.id.draw_pen_view, "field 'drawPenView'", NewDrawPenView.class);
    target.hide = Utils.findRequiredViewAsType(source, R.id.hideDrawView, "field 'hide'", ImageView.class);
    // This field shares its name with CharacterActivity's finish() method, but the two are
    // separate members.
    target.finish = Utils.findRequiredViewAsType(source, R.id.finish, "field 'finish'", TextView.class);
    target.trash = Utils.findRequiredViewAsType(source, R.id.trash, "field 'trash'", ImageView.class);
    target.undo = Utils.findRequiredViewAsType(source, R.id.undo, "field 'undo'", ImageView.class);
    target.redo = Utils.findRequiredViewAsType(source, R.id.redo, "field 'redo'", ImageView.class);
    target.penColor = Utils.findRequiredViewAsType(source, R.id.pen_color, "field 'penColor'", TextView.class);
    // canvasColor is declared as a plain View, so its view is stored without a class check.
    target.canvasColor = Utils.findRequiredView(source, R.id.canvas_color, "field 'canvasColor'");
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.pen_seek, "field 'seekBar'", SeekBar.class);
    target.penSize = Utils.findRequiredViewAsType(source, R.id.pen_size, "field 'penSize'", TextView.class);
    target.penFlowLayout = Utils.findRequiredViewAsType(source, R.id.pen_flow_layout, "field 'penFlowLayout'", TagFlowLayout.class);
    target.canvasFlowLayout = Utils.findRequiredViewAsType(source, R.id.canvas_flow_layout, "field 'canvasFlowLayout'", TagFlowLayout.class);
    target.draw = Utils.findRequiredViewAsType(source, R.id.draw, "field 'draw'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copying target and nulling this.target first makes a second unbind throw instead of running
    // again.
    CharacterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set to null, so the activity no longer refers to these views. Any later
    // use of them in CharacterActivity would throw NullPointerException.
    target.close = null;
    target.share = null;
    target.unknown = null;
    target.characterName = null;
    target.pinyin = null;
    target.cIV = null;
    target.desc = null;
    target.unlock = null;
    target.copyLine = null;
    target.myCopyLine = null;
    target.recyclerView = null;
    target.brushFrame = null;
    target.drawViewBg = null;
    target.drawPenView = null;
    target.hide = null;
    target.finish = null;
    target.trash = null;
    target.undo = null;
    target.redo = null;
    target.penColor = null;
    target.canvasColor = null;
    target.seekBar = null;
    target.penSize = null;
    target.penFlowLayout = null;
    target.canvasFlowLayout = null;
    target.draw = null;
  }
}
