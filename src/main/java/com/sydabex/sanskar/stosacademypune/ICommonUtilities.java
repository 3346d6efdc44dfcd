package com.sydabex.sanskar.stosacademypune;

// All Common Elements that should be implemented in activity to bind to UI
public interface ICommonUtilities {
    /**
     * Called from onCreate after setContentView, so views can be looked up.
     */
    public abstract void bindUiElements();
}
