package cn.refactor.multistatelayout;

public final class R {
  public static final class attr {
    public static final int animDuration = 0x7f010165;
    public static final int animEnable = 0x7f010166;
    public static final int layout_empty = 0x7f010167;
    public static final int layout_error = 0x7f010169;
    public static final int layout_loading = 0x7f010168;
    public static final int layout_network_error = 0x7f01016a;
    public static final int state = 0x7f01016b;
  }
  public static final class id {
    public static final int empty = 0x7f0f0063;
    public static final int error = 0x7f0f0064;
    public static final int loading = 0x7f0f0065;
    public static final int network_error = 0x7f0f0066;
    public static final int normal = 0x7f0f001f;
  }
  public static final class styleable {
    public static final int MultiStateLayout_animDuration = 0;
    public static final int MultiStateLayout_animEnable = 1;
    public static final int MultiStateLayout_layout_empty = 2;
    public static final int MultiStateLayout_layout_error = 4;
    public static final int MultiStateLayout_layout_loading = 3;
    public static final int MultiStateLayout_layout_network_error = 5;
    public static final int MultiStateLayout_state = 6;
    public static final int[] MultiStateLayout = { 0x7f010165, 0x7f010166, 0x7f010167, 0x7f010168, 0x7f010169, 0x7f01016a, 0x7f01016b };
  }
}
