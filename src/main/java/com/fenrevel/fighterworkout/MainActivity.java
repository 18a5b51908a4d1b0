/*
 * Single screen that holds the fragment container, the navigation drawer, the toolbar, a banner ad
 * and the options menu. On first creation it adds `TrainingTypesFragment` as the root. If
 * `TrainingService` is already running, it then pushes `TrainingFragment`; otherwise it may show
 * the description dialog. While training runs and `TrainingFragment` is on screen, back presses
 * from the system button and from the toolbar go through a stop-training confirmation. The toolbar
 * icon switches between the drawer toggle and a back arrow as the back stack grows and shrinks.
 */
package com.fenrevel.fighterworkout;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.fenrevel.fighterworkout.fragments.DescriptionDialogFragment;
import com.fenrevel.fighterworkout.fragments.ResultFragment;
import com.fenrevel.fighterworkout.fragments.StopTrainingDialogFragment;
import com.fenrevel.fighterworkout.fragments.TrainingFragment;
import com.fenrevel.fighterworkout.fragments.TrainingTypesFragment;
import com.fenrevel.fighterworkout.service.TrainingService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    public static final String LOG_TAG = "FighterWorkout";
    /**
     * Controls whether the `Log.d` calls in this class run.
     */
    public static boolean isDebug = true;

    /**
     * Set in `onCreate` from the package info and used in the error-report email subject; stays
     * null if the package lookup fails.
     */
    public static String versionName;

    private MenuItem muteItem;
    /**
     * Hidden as soon as the menu is created.
     */
    public MenuItem stopTrainingItem;

    private AdView mAdView;

    /**
     * Kept in step by the banner listener; `navigateTo` loads the banner again while this is
     * false.
     */
    private boolean mAdLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // Turns on the toolbar's navigation icon, which `setToolbarBackPress` later switches
            // between drawer toggle and back arrow.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        addBannerAD();

        // Saves the toggle's default click handler before it is replaced, so it can be restored
        // when the back stack empties.
        final View.OnClickListener originalToolbarListener = toggle.getToolbarNavigationClickListener();
        // Used while the back stack is not empty. It asks for confirmation when training is
        // running and `TrainingFragment` is shown; on submit it stops the service, then goes back.
        final View.OnClickListener navigationBackPressListener = new View.OnClickListener() {
            public void onClick(View v) {
                if (TrainingService.isStarted() & isCurrentFragment(TrainingFragment.class.getSimpleName())){
                    final StopTrainingDialogFragment dialog = new StopTrainingDialogFragment();
                    dialog.setOnSubmitListener(new StopTrainingDialogFragment.OnSubmitListener() {
                        @Override
                        public void onSubmit() {
                            stopTraining();
                            backPressed();
                        }
                    });
                    dialog.show(getSupportFragmentManager(), StopTrainingDialogFragment.class.getSimpleName());
                } else {
                    backPressed();
                }
            }
        };

        setToolbarBackPress(toggle, originalToolbarListener, navigationBackPressListener);

        // Runs again after every back stack change, so the toolbar icon always matches the current
        // depth.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                setToolbarBackPress(toggle, originalToolbarListener, navigationBackPressListener);
            }
        });

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Runs only on first creation. When the activity is recreated, the fragment manager
        // restores its own fragments, so adding the root again would stack a second copy.
        if ((savedInstanceState == null) & (getSupportFragmentManager().getBackStackEntryCount() == 0)) {
            TrainingTypesFragment trainingTypesFragment = new TrainingTypesFragment();
            // Added without a back stack entry, so it stays as the root that the back stack pops
            // back to.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, trainingTypesFragment, trainingTypesFragment.getClass().getSimpleName()).commit();

            // When the activity opens while a training session is still running, it goes straight
            // to the training screen, and the description dialog is skipped.
            if (TrainingService.isStarted()) {
                navigateTo(new TrainingFragment(), true, true);
            } else {
                boolean isShowDescription = new ConfigPreferences(this).isShowDescription();
                if (isShowDescription) {
                    DialogFragment descriptionDialog = new DescriptionDialogFragment();
                    descriptionDialog.show(getSupportFragmentManager(), DescriptionDialogFragment.class.getSimpleName());
                }
            }
        }

        if (isDebug) {
            Log.d(LOG_TAG, "onCreate MainActivity" + this);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the banner's resources before the activity goes away.
        mAdView.destroy();
        super.onDestroy();
    }

    /**
     * Finds the banner view, attaches a listener that resizes it, and starts a load. `navigateTo`
     * can call this again to retry.
     */
    private void addBannerAD() {
        mAdView = findViewById(R.id.ad_view);
        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                ViewGroup.LayoutParams params = mAdView.getLayoutParams();
                // Once loaded, the banner takes its natural height.
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mAdView.setLayoutParams(params);
                mAdLoaded = true;
                if (MainActivity.isDebug) {
                    Log.d(LOG_TAG, "Banner onAdLoaded");
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                ViewGroup.LayoutParams params = mAdView.getLayoutParams();
                // On failure the banner's height becomes 0, so it takes no space.
                params.height = 0;
                mAdView.setLayoutParams(params);
                mAdLoaded = false;
                if (MainActivity.isDebug) {
                    Log.d(LOG_TAG, "Banner onAdFailedToLoad " + errorCode);
                }
            }
        };
        mAdView.setAdListener(adListener);
        mAdView.loadAd(getAdRequest());
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * With at least one back stack entry, the icon becomes a back arrow that uses the
     * confirmation-aware listener. At depth 0 the drawer toggle and its original handler return.
     */
    private void setToolbarBackPress(ActionBarDrawerToggle toggle, View.OnClickListener originalToolbarListener, View.OnClickListener navigationBackPressListener) {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            toggle.setDrawerIndicatorEnabled(false);
            toggle.setToolbarNavigationClickListener(navigationBackPressListener);
        } else {
            //show hamburger
            toggle.setDrawerIndicatorEnabled(true);
            toggle.setToolbarNavigationClickListener(originalToolbarListener);
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The order matters: an open drawer closes first, then a running training asks for
        // confirmation, and only otherwise does the app go back.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (TrainingService.isStarted() & isCurrentFragment(TrainingFragment.class.getSimpleName())){
            final StopTrainingDialogFragment dialog = new StopTrainingDialogFragment();
            dialog.setOnSubmitListener(new StopTrainingDialogFragment.OnSubmitListener() {
                @Override
                public void onSubmit() {
                    stopTraining();
                    backPressed();
                }
            });
            dialog.show(getSupportFragmentManager(), StopTrainingDialogFragment.class.getSimpleName());
        } else {
            backPressed();
        }
    }

    /**
     * At depth 0 this finishes the activity. From `ResultFragment` it pops the whole back stack
     * back to the root list; from anywhere else it pops one entry.
     */
    public void backPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
            return;
        }
        if (isCurrentFragment(ResultFragment.class.getSimpleName())) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Stops `TrainingService` with an explicit intent; the activity does not pop any fragment
     * here.
     */
    private void stopTraining() {
        Intent startServiceIntent = new Intent(this, TrainingService.class);
        stopService(startServiceIntent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // `setMuteIcon` needs this item, so the icon can only be set after the menu has been
        // inflated.
        muteItem = menu.findItem(R.id.mute);
        setMuteIcon();

        stopTrainingItem = menu.findItem(R.id.stop_training);
        stopTrainingItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            case R.id.share:
                showShareDialog();
                break;

            case R.id.rate:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_url))));
                break;

            case R.id.report_error:
                sendEmail(getString(R.string.email));
                break;

            case R.id.vk:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.vk_url))));
                break;

            case R.id.stop_training:
                // Unlike back navigation, the menu's stop action stops training without asking,
                // but still only while training runs and `TrainingFragment` is shown.
                if (TrainingService.isStarted() & isCurrentFragment(TrainingFragment.class.getSimpleName())){
                    stopTraining();
                    backPressed();
                }
                break;

            case R.id.mute:
                onClickMute();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    private void onClickMute() {
        ConfigPreferences configPreference = new ConfigPreferences(this);
        // Reads the saved flag, flips it and saves it back, then refreshes the icon from the saved
        // value.
        boolean mute = !configPreference.isMute();
        configPreference.setMute(mute);
        setMuteIcon();
    }

    private void setMuteIcon() {
        ConfigPreferences configPreferences = new ConfigPreferences(this);
        // Shows the silent icon while muted and the sound-on icon otherwise.
        int iconId = configPreferences.isMute() ? android.R.drawable.ic_lock_silent_mode : android.R.drawable.ic_lock_silent_mode_off;
        muteItem.setIcon(iconId);
    }

    public void sendEmail(String email) {
        // A `mailto` URI with `ACTION_SENDTO` limits handlers to email apps. The subject includes
        // `versionName`, which reads "null" if the package lookup failed.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", email, null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "FighterWorkout " + versionName + " Error Report");
        // Starts the activity only if some app can handle the intent, which avoids
        // `ActivityNotFoundException` on devices with no mail client.
        if (emailIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(emailIntent);
        }
    }

    private void showShareDialog() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_url));
        // Always shows a chooser, titled with the share string, instead of a saved default app.
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        switch (id) {
            case R.id.share:
                showShareDialog();
                break;

            case R.id.rate:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_url))));
                break;

            case R.id.vk:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.vk_url))));
                break;

            case R.id.description:
                DialogFragment descriptionDialog = new DescriptionDialogFragment();
                descriptionDialog.show(getSupportFragmentManager(), DescriptionDialogFragment.class.getSimpleName());
                break;

            case R.id.report_error:
                sendEmail(getString(R.string.email));
                break;
        }

        // The drawer closes after any item, including ids with no case above.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Tags the fragment and its back stack entry with its simple class name, which is what
     * `isCurrentFragment` compares against. With `replace` false, the fragment is detached and
     * attached again, which rebuilds its view; that path needs a fragment that is already in the
     * manager.
     */
    public void navigateTo(final Fragment fragment, boolean addToBackStack, boolean replace) {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(
                R.anim.slide_in_down, R.anim.slide_in_left,
                R.anim.slide_in_down, R.anim.slide_in_left);

        if (addToBackStack) {
            ft.addToBackStack(fragment.getClass().getSimpleName());
        }
        if (replace) {
            ft.replace(R.id.container, fragment, fragment.getClass().getSimpleName());
        } else {
            ft.detach(fragment);
            ft.attach(fragment);
        }
        ft.commit();

        // Each navigation retries the banner until one load succeeds.
        if (!mAdLoaded) {
            addBannerAD();
        }
    }

    /**
     * Compares the simple class name of whatever fragment is in the container; a null name or an
     * empty container gives false.
     */
    public boolean isCurrentFragment(String fragmentName) {
        if (fragmentName == null){
            return false;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment == null) {
            return false;
        }
        return fragmentName.equals(fragment.getClass().getSimpleName());
    }
}
