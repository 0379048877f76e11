/*
 * View holder built around an existing view, so inflate2 is not used; getState reports stateName,
 * which defaults to "CoreState".
 */
package app.viewholders;

import android.view.View;

public class StateViewHolder extends BaseViewHolder2{
    public String stateName = "CoreState";
    public StateViewHolder(View view) {
        this.view = view;
    }

    @Override
    public int getLayoutId() {
        // Prints a stack trace and returns -1 instead of a layout id.
        try {
            throw new IllegalStateException(this +"没有返回布局文件Id");
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void bindView(View view) {

    }

    @Override
    public String getState() {
        return stateName;
    }



}
