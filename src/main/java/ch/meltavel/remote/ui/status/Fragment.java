/*
 * Status screen built on DisplayFragment. It supplies the status layout, its list id and the
 * fragment number 1, and admits into the list only entities of Status type. restart and reset add
 * nothing to the parent's behavior.
 */
package ch.meltavel.remote.ui.status;

import ch.meltavel.remote.R;
import ch.meltavel.remote.parameter.Entity;
import ch.meltavel.remote.ui.DisplayFragment;

import com.solvirio.Log;

/**
 * Display status fragment
 *
 */
public class Fragment
  extends DisplayFragment {

  private static final String TAG = Log.getLogTag(Fragment.class);

  @Override
  protected int viewId() {
    return R.layout.status;
  }
  @Override
  protected int listId() {
    return R.id.Status_List_1;
  }
  @Override
  protected boolean addToDisplay(Entity e) {
    // A null entity, or one missing readId or readClass, is rejected before its parameter type is
    // checked.
    boolean b = e != null && e.readId != null && e.readClass != null;
    b = b && e.parameterType == Entity.ParameterType.Status;
    return b;
  }

    @Override
    protected int fragmentNumber() {
        return 1;
    }

    @Override
  public void restart() {
    super.restart();
  }

  @Override
  public void reset() {
    super.reset();
  }

}
