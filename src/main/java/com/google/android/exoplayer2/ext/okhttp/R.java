package com.google.android.exoplayer2.ext.okhttp;

public final class R {

  public static final class attr {
    public static final int controller_layout_id = 2130771969;
    public static final int default_artwork = 2130772283;
    public static final int fastforward_increment = 2130771971;
    public static final int player_layout_id = 2130771975;
    public static final int resize_mode = 2130771976;
    public static final int rewind_increment = 2130771977;
    public static final int show_timeout = 2130771978;
    public static final int surface_type = 2130771979;
    public static final int use_artwork = 2130772282;
    public static final int use_controller = 2130772284;
  }

  public static final class dimen {
    public static final int exo_media_button_height = 2131361971;
    public static final int exo_media_button_width = 2131361972;
  }

  public static final class drawable {
    public static final int exo_controls_fastforward = 2130837603;
    public static final int exo_controls_next = 2130837604;
    public static final int exo_controls_pause = 2130837605;
    public static final int exo_controls_play = 2130837606;
    public static final int exo_controls_previous = 2130837607;
    public static final int exo_controls_rewind = 2130837608;
  }

  public static final class id {
    public static final int exo_artwork = 2131689477;
    public static final int exo_content_frame = 2131689478;
    public static final int exo_controller_placeholder = 2131689479;
    public static final int exo_duration = 2131689480;
    public static final int exo_ffwd = 2131689481;
    public static final int exo_next = 2131689482;
    public static final int exo_overlay = 2131689483;
    public static final int exo_pause = 2131689484;
    public static final int exo_play = 2131689485;
    public static final int exo_position = 2131689486;
    public static final int exo_prev = 2131689487;
    public static final int exo_progress = 2131689488;
    public static final int exo_rew = 2131689489;
    public static final int exo_shutter = 2131689490;
    public static final int exo_subtitles = 2131689491;
    public static final int fill = 2131689503;
    public static final int fit = 2131689504;
    public static final int fixed_height = 2131689505;
    public static final int fixed_width = 2131689506;
    public static final int none = 2131689507;
    public static final int surface_view = 2131689508;
    public static final int texture_view = 2131689509;
  }

  public static final class layout {
    public static final int exo_playback_control_view = 2130968658;
    public static final int exo_simple_player_view = 2130968659;
  }

  public static final class string {
    public static final int exo_controls_fastforward_description = 2131296275;
    public static final int exo_controls_next_description = 2131296276;
    public static final int exo_controls_pause_description = 2131296277;
    public static final int exo_controls_play_description = 2131296278;
    public static final int exo_controls_previous_description = 2131296279;
    public static final int exo_controls_rewind_description = 2131296280;
    public static final int exo_controls_stop_description = 2131296281;
  }

  public static final class style {
    public static final int ExoMediaButton = 2131427360;
    public static final int ExoMediaButton_FastForward = 2131427549;
    public static final int ExoMediaButton_Next = 2131427550;
    public static final int ExoMediaButton_Pause = 2131427551;
    public static final int ExoMediaButton_Play = 2131427552;
    public static final int ExoMediaButton_Previous = 2131427553;
    public static final int ExoMediaButton_Rewind = 2131427554;
  }

  public static final class styleable {
    public static final int[] AspectRatioFrameLayout = new int[] {2130771976};

    public static final int AspectRatioFrameLayout_resize_mode = 0;

    public static final int[] PlaybackControlView =
        new int[] {2130771969, 2130771971, 2130771977, 2130771978};

    public static final int PlaybackControlView_controller_layout_id = 0;
    public static final int PlaybackControlView_fastforward_increment = 1;
    public static final int PlaybackControlView_rewind_increment = 2;
    public static final int PlaybackControlView_show_timeout = 3;

    public static final int[] SimpleExoPlayerView =
        new int[] {
          2130771969,
          2130771971,
          2130771975,
          2130771976,
          2130771977,
          2130771978,
          2130771979,
          2130772282,
          2130772283,
          2130772284
        };

    public static final int SimpleExoPlayerView_controller_layout_id = 0;
    public static final int SimpleExoPlayerView_default_artwork = 8;
    public static final int SimpleExoPlayerView_fastforward_increment = 1;
    public static final int SimpleExoPlayerView_player_layout_id = 2;
    public static final int SimpleExoPlayerView_resize_mode = 3;
    public static final int SimpleExoPlayerView_rewind_increment = 4;
    public static final int SimpleExoPlayerView_show_timeout = 5;
    public static final int SimpleExoPlayerView_surface_type = 6;
    public static final int SimpleExoPlayerView_use_artwork = 7;
    public static final int SimpleExoPlayerView_use_controller = 9;
  }
}
