package core.eniro.com.view.category.listener;

/** Taps on the category tiles are ignored between pause and resume. */
public interface CategoryPressListener {
    void pause();

    void resume();
}
