package com.baijiayun.live.ui;

/**
 * Binding variable ids that the bindings set (the mappers name all ids of the module). _all is 0:
 * a LiveData change reports that id.
 */
public class BR {
  public static final int _all = 0;

  /**
   * ItemPadChatBindingImpl.setVariable accepts only this id.
   */
  public static final int message = 8;

  public static final int pptviewmodel = 10;
}
