package com.ironsource.adqualitysdk.sdk.internal;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A helper class - provides useful methods to find view objects in current Activity window.
 */
public final class ViewFinder {

    /**
     * A single Rect is reused across calls to avoid allocation. Its contents are overwritten on
     * each call.
     */
    private static Rect tempRect = new Rect();

    public static View getContentView(final Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Find the first View in current activity window which match the given parameters,
     * searching depth-first.
     *
     * @param activity the Activity to search in.
     * @param viewClass View class type to search for.
     * @param anchorId id of a view to search from first, or -1 to search only from the content view.
     * @param excludedViewClassNames fully qualified class names of views to skip; may be null.
     * @param packageNamePrefix If null - will not filter based on this parameter. Otherwise - each view's name (including package) should start with this prefix in order take effect.
     * @param <E> View type parameter.
     * @return The found View or null if not found.
     */
    public static <E extends View> E findFirstView(Activity activity, Class<E> viewClass, int anchorId, List<String> excludedViewClassNames, String packageNamePrefix) {
        List<E> foundViews = new ArrayList<>();
        // The search runs with findFirst set, so it stops at the first match, and no ID filter is
        // applied.
        findViews(activity,viewClass, anchorId, packageNamePrefix, true,false, null, excludedViewClassNames, foundViews);
        if (foundViews.size()>0) {
            return foundViews.get(0);
        }
        else
            return null;
    }

    /**
     * Search in depth mode (will search in children and their children etc. , and so on)
     * @param viewClass the type of the view to search in current window of activity.
     * @param skipAncBars if true, also search inside views that matched.
     * @param idList if not null or empty, only views whose ID is in idList match.
     * @param excludedViewClassNames fully qualified class names of views to skip; may be null.
     * @param viewResults The result list collection of all found views
     * @param <T> The static type of the View, inheriting from Class<android.view.View>.
     */
    public static <T extends View> void collectViews(Activity activity, Class<T> viewClass, boolean skipAncBars, List<Integer> idList, List<String> excludedViewClassNames, List<T> viewResults) {
        // Passing -1 skips the anchor lookup, so the search starts from the window root reached
        // through the content view.
        findViews(activity, viewClass, -1, null, false, skipAncBars, idList, excludedViewClassNames, viewResults);
    }

    /**
     * Search in all child views.
     * @param activity the Activity to search in current window of activity.
     * @param viewClass the type of the view to search in current window of activity.
     * @param anchorId use this view id as a starting point in the view-hierarchy search, or -1 for none.
     * @param packageNamePrefix If null - will not filter based on this parameter. Otherwise - each view's name (including package) should start with this prefix in order take effect.
     * @param findFirst if true, stop at the first matched view; skipAncBars then has no effect.
     * @param skipAncBars if true, also search inside views that matched.
     * @param idList if not null or empty, only views whose ID is in idList match.
     * @param excludedViewClassNames fully qualified class names of views to skip; may be null.
     * @param viewResults The result list collection of all found views
     * @param <T> The static type of the View, inheriting from Class<android.view.View>.
     */
    public static <T extends View> void findViews(Activity activity, Class<T> viewClass, int anchorId, String packageNamePrefix, boolean findFirst, boolean skipAncBars, List<Integer> idList, List<String> excludedViewClassNames, List<T> viewResults) {
        View anchor=null;
        T foundView=null;
        //search from the given anchor view first
        if (anchorId!=-1) {
             // findViewById may return null. isInstance(null) is false and collectChildViews
             // ignores non-ViewGroups, so a missing anchor adds nothing.
             anchor = activity.findViewById(anchorId);
            if (viewClass.isInstance(anchor)) {
                foundView = viewClass.cast(anchor);
                viewResults.add(foundView);
                if (findFirst)
                    return;
            }
            collectChildViews(anchor, viewClass, packageNamePrefix, findFirst, skipAncBars, idList, excludedViewClassNames, viewResults);
            if (viewResults.size()>0 && findFirst)
                return;
        }

        // The window-root search always runs unless a first match was already found. When
        // findFirst is false, views under the anchor can therefore be added twice.
        anchor = activity.findViewById(android.R.id.content);
        if (anchor!=null) {
            searchFromRoot(anchor, viewClass, packageNamePrefix, findFirst, skipAncBars, idList, excludedViewClassNames, viewResults);
        }
    }

    private static  <T extends View> void searchFromRoot(View view, Class<T> viewClass, String packageNamePrefix, boolean findFirst, boolean skipAncBars, List<Integer> idList, List<String> excludedViewClassNames, List<T> viewResults) {
        View ancestor=view;
        //climb to the topmost ViewGroup ancestor
        while (ancestor.getParent()!=null && ancestor.getParent() instanceof ViewGroup) {
            ancestor = (View)ancestor.getParent();
        }
        collectChildViews(ancestor, viewClass, packageNamePrefix, findFirst, skipAncBars, idList, excludedViewClassNames, viewResults);
    }


    /**
     * Find the first descendant of the given view that is an instance of viewClass.
     * @param view is the View to search in.
     * @param viewClass the type of the view to search for.
     * @param findRootView if true, also search inside views that matched.
     * @param <T> The static type of the View, inheriting from Class<android.view.View>.
     * @return First found view, or null if none was found
     */
    public static <T extends View> T findFirstInView(View view, Class<T> viewClass, boolean findRootView) {
        List<T> viewResults = new ArrayList<>();
        collectViewsIn(view, viewClass, true, findRootView, null, null, viewResults);
        if (!viewResults.isEmpty())
            return viewResults.get(0);
        return null;
    }

    /**
     * Fills viewResult parameter with descendants of root that are instances of viewClass, using the filtering parameters.
     * @param root the View to search in. Search in all child views.
     * @param viewClass the type of the view to search for.
     * @param findFirst If true - return on first match.
     * @param findRootView if true, also search inside views that matched.
     * @param idFilter if not null or empty, only views whose ID is in idFilter match.
     * @param excludedViewClassNames fully qualified class names of views to skip; may be null.
     * @param viewResults The result list collection of all found views
     * @param <T> The static type of the View, inheriting from Class<android.view.View>.
     */
    public static <T extends View> void collectViewsIn(View root, Class<T> viewClass, boolean findFirst, boolean findRootView, List<Integer> idFilter, List<String> excludedViewClassNames, List<T> viewResults) {
        collectChildViews(root, viewClass, null, findFirst, findRootView,  idFilter, excludedViewClassNames, viewResults);
    }

    /**
     * Collect views that match the given parameters recursively over all descendants.
     * @param view the View whose descendants are searched.
     * @param viewClass the type of the view to search for.
     * @param packageNamePrefix if not null, the view's class name must start with this prefix.
     * @param findFirst If true - return on first match.
     * @param findRootView if true, also search inside views that matched.
     * @param idFilter if not null or empty, only views whose ID is in idFilter match.
     * @param excludedViewClassNames fully qualified class names of views to skip; may be null.
     * @param viewResults The result list collection of all found views
     * @param <T> The static type of the View, inheriting from Class<android.view.View>.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> void collectChildViews(View view, Class<T> viewClass, String packageNamePrefix, boolean findFirst, boolean findRootView, List<Integer> idFilter,List<String> excludedViewClassNames,   List<T> viewResults) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childView = viewGroup.getChildAt(i);
                // matchesFilter has already checked isInstance, which is why the unchecked cast to
                // T below holds.
                if (matchesFilter(childView, viewClass,packageNamePrefix,idFilter,excludedViewClassNames)) {
                    viewResults.add((T)childView);
                    if (findFirst)
                        return;
                    // A matched view's subtree is searched only when findRootView is true.
                    // Otherwise matches nested inside a match are skipped.
                    if (findRootView)
                        collectChildViews(childView,viewClass,packageNamePrefix, findFirst, findRootView, idFilter,excludedViewClassNames, viewResults);
                }
                else {
                    collectChildViews(childView, viewClass,packageNamePrefix, findFirst, findRootView, idFilter,excludedViewClassNames, viewResults);
                    // After searching an unmatched child, the method returns as soon as a result
                    // exists in findFirst mode. This includes results already in the list before
                    // the call.
                    if (viewResults!=null && viewResults.size()>0 && findFirst)
                        return;
                }
            }
        }
    }

    /**
     * Check if the view is an instance of viewClass and passes the id, class name and prefix filters.
     * @param view the View to test
     * @param viewClass the type the view must be an instance of
     * @param packageNamePrefix if not null, the view's class name must start with this prefix
     * @param idFilter if not null or empty, the view's ID must be in it
     * @param excludedViewClassNames fully qualified class names of views that never match; may be null
     * @return true if matches filter else false - does not match
     * @param <E> Parameter extends View type
     */
    public static <E extends View> boolean matchesFilter(View view, Class<E> viewClass, String packageNamePrefix, List<Integer> idFilter, List<String>excludedViewClassNames) {
        // The ID filter applies only when idFilter is non-empty. The prefix is checked against the
        // runtime class name, not viewClass.
        return viewClass.isInstance(view)
                && (isNullOrEmpty(idFilter)  || idFilter.contains(view.getId()))
                && !isExcludedClass(excludedViewClassNames,view)
                &&  (packageNamePrefix ==null || view.getClass().getName().startsWith(packageNamePrefix));
    }

    private static boolean isNullOrEmpty(List filterList) {
        return filterList ==null || filterList.isEmpty();
    }


    private static boolean isExcludedClass(List<String> excludedViewClassNames, View view) {
        return  excludedViewClassNames!=null && excludedViewClassNames.contains(view.getClass().getName());
    }

    public static View getRootView(View view) {
        View rootView = view;
        // Climbs while the parent is a View. The top view's parent is not, so the loop ends there.
        while (rootView.getParent() instanceof View) {
            rootView = (View)rootView.getParent();
        }
        return rootView;
    }

    /**
     * Find the Activity the view belongs to, via the context of its content view or topmost ancestor.
     * @param view the View whose Activity is looked up.
     * @return the view's activity, or null if none was found
     */
    public static Activity getActivity(View view){
        if (view != null){
            View rootView = view;
            // The climb stops at the content view, if one is on the path, so its context is the
            // one checked.
            while (rootView.getId()!=android.R.id.content && rootView.getParent() instanceof View) {
                rootView = (View) rootView.getParent();
            }
            Context context = rootView.getContext();
            // Unwraps ContextWrapper layers until an Activity appears. A context that is not a
            // wrapper ends the loop.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity)context;
                }
                context = ((ContextWrapper)context).getBaseContext();
            }

            // view is known to be non-null here. This is a second try that looks for a content
            // view below the given view.
            if (view != null) {
                View contentView = view.findViewById(android.R.id.content);
                if (contentView != null && contentView.getContext() instanceof Activity) {
                    return (Activity) contentView.getContext();
                }
            }
        }
        return null;
    }

    /** True if any part of the view is visible on screen. */
    public static boolean isVisibleOnScreen(View view) {
        // getHitRect only fills tempRect, and getGlobalVisibleRect then overwrites it. The return
        // value reflects only visibility.
        view.getHitRect(tempRect);
        return view.getGlobalVisibleRect(tempRect);
    }

}
