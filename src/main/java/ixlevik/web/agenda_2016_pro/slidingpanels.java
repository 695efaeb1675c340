package ixlevik.web.agenda_2016_pro;

// A module of the app; the widgets only name it as a field's type.
public class slidingpanels {
}
