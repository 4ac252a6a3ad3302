/*
 * End-to-end tests of creating a measurement from the add screen. Each test goes through openAdd
 * to pick project, floor and component type, then chooses components in a chooser screen started
 * from the add screen and fills the measuring pages of BeginMeasureActivity. One test checks the
 * stored server row and the label offered after submitting; one checks the photo lists of two
 * pages after a deletion in a preview; one checks the offline path that keeps the measurement on
 * the phone. Screens started for a result are built by hand from the started intent, and their
 * result intent is handed back with receiveResult.
 */
package com.velravex.smartsitegov.measure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.util.baseui.activity.PreviewImageActivity;
import com.base.util.util.SPUtils;
import com.google.gson.JsonObject;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.activity.AddMeasureActivity;
import com.velravex.smartsitegov.activity.BeginMeasureActivity;
import com.velravex.smartsitegov.activity.ChooseConstructActivity;
import com.velravex.smartsitegov.activity.ChooseConstructOfflineActivity;
import com.velravex.smartsitegov.activity.DSWebActivity;
import com.velravex.smartsitegov.activity.LabelActivity3;
import com.velravex.smartsitegov.activity.MeasureDownedActivity;
import com.velravex.smartsitegov.activity.RealMeasureActivity;
import com.velravex.smartsitegov.bean.PrintBean;
import com.velravex.smartsitegov.fragment.BeginMeasureFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class NewMeasureTest extends MeasureTest {

    @Test
    public void aNewMeasurementOfChosenComponentsIsStoredAndOffersItsLabel() {
        AddMeasureActivity add = openAdd("预制柱");
        View root = add.getWindow().getDecorView();
        // a BIM component picked in the model viewer
        click(root, R.id.tv_bim);
        // The BIM entry opens a dialog with a list; clicking the first row's layout starts the
        // model viewer page.
        rows(shownDialog(d -> d.findViewById(R.id.recycler_view) != null).getWindow().getDecorView(), R.id.recycler_view).getChildAt(0).findViewById(R.id.layout).performClick();
        Intent model = nextStarted();
        // The viewer URL ends in the model id, which the result below repeats in selected_json.
        assertEquals("http://203.0.113.10/build/#/modelOutSide/bim-1001-1", model.getStringExtra(DSWebActivity.KEY_URL));
        // The uuid in selected_json ends up as elementId in the stored row.
        shadowOf(add).receiveResult(model, Activity.RESULT_OK,
                new Intent().putExtra("selected_json", "{\"nameValuePairs\":{\"modelId\":\"bim-1001-1\",\"uuid\":\"el-0042\"}}"));
        click(root, R.id.tv_construct);
        Intent pick = nextStarted();
        ChooseConstructActivity chooser = Robolectric.buildActivity(ChooseConstructActivity.class, pick).setup().get();
        View list = chooser.getWindow().getDecorView();
        // The online chooser lists codes without the -A suffix. The next line checks its first
        // row's state and its second row's result as served.
        waitFor(() -> titles(list).equals(list("1#-1F-KZ01", "1#-1F-KZ02", "1#-1F-KZ03")));
        assertEquals("未检测 待推送", text(rows(list, R.id.recycle_view).getChildAt(0), R.id.tv_state) + " "
                + text(rows(list, R.id.recycle_view).getChildAt(1), R.id.tv_result));
        tick(list, 0);
        click(list, R.id.button_submit);
        // The chooser's result intent carries the ticked rows back to the add screen.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals("已选1个构件", text(root, R.id.tv_construct));
        click(root, R.id.button_submit);
        BeginMeasureActivity begin = open(BeginMeasureActivity.class);
        // There is one page fragment per chosen component; with one row ticked, index 0 is its
        // page.
        View page = begin.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView properties = rows(page, R.id.recycle_view);
        assertEquals("1#-1F-KZ01 截面尺寸(mm)", text(page, R.id.tv_code) + " " + text(properties.getChildAt(0), R.id.tv_title));
        enter(properties.getChildAt(0), "402", "398");
        click(begin.getWindow().getDecorView(), R.id.button_submit);
        // Submitting while the second property is still empty is refused with this toast.
        assertEquals("构件属性不能为空", ShadowToast.getTextOfLatestToast());
        enter(properties.getChildAt(1), "5");
        click(begin.getWindow().getDecorView(), R.id.button_submit);
        waitForToast("提交成功");
        // every component measured: its label is offered
        Intent label = nextStarted();
        assertEquals(LabelActivity3.class.getName(), label.getComponent().getClassName());
        List<PrintBean> labels = (List<PrintBean>) label.getSerializableExtra(LabelActivity3.KEY_PRINT_LIST);
        // Index 5 is the row after the five already on the server, as the size check of 5 in the
        // offline test shows.
        JsonObject stored = server.table("measures").get(5);
        // The label's code gets the -A suffix, and its id is the stored row's id. There is one
        // label for the one measured component.
        assertEquals("1#-1F-KZ01-A " + stored.get("id").getAsString() + " 1", labels.get(0).getComponentCode() + " " + labels.get(0).getId() + " " + labels.size());
        // The two boxes of the first property are stored joined by a comma, as "402,398". status
        // is read as a raw JSON element, so the number prints as 0.
        assertEquals("0 101 402,398 bim-1001-1 el-0042", stored.get("status") + " " + stored.get("userId").getAsString() + " "
                + stored.getAsJsonArray("propertyList").get(0).getAsJsonObject().get("score").getAsString() + " "
                + stored.get("modelId").getAsString() + " " + stored.get("elementId").getAsString());
    }

    @Test
    public void aPhotoDeletedInOnePagesPreviewLeavesTheOtherPagesPhotos() throws Exception {
        AddMeasureActivity add = openAdd("预制柱");
        View root = add.getWindow().getDecorView();
        click(root, R.id.tv_construct);
        Intent pick = nextStarted();
        ChooseConstructActivity chooser = Robolectric.buildActivity(ChooseConstructActivity.class, pick).setup().get();
        View list = chooser.getWindow().getDecorView();
        waitFor(() -> titles(list).size() == 3);
        tick(list, 0);
        tick(list, 1);
        // Two ticked rows give two BeginMeasureFragment pages.
        click(list, R.id.button_submit);
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        click(root, R.id.button_submit);
        BeginMeasureActivity begin = open(BeginMeasureActivity.class);
        List<Fragment> pages = begin.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BeginMeasureFragment).collect(Collectors.toList());
        for (Fragment page : pages) {
            // Each page receives the same edited-photo result, so both show a photo with the same
            // path; only the lists the pages keep can differ.
            page.onActivityResult(Const.ConstantCode.EDIT_PHOTO_REQUEST_CODE, Activity.RESULT_OK,
                    new Intent().putExtra("PHOTO_DATA", file("page.jpg", "jpeg").getAbsolutePath()));
        }
        pages.get(0).getView().findViewById(R.id.iv_show).performClick();
        Intent preview = nextStarted();
        // as a real start would parcel it, the preview gets its own copy of the photo list
        preview.putStringArrayListExtra("EXTRA_COMMON_PREVIEW_IMAGE_LIST", new ArrayList<>(preview.getStringArrayListExtra("EXTRA_COMMON_PREVIEW_IMAGE_LIST")));
        withText(Robolectric.buildActivity(PreviewImageActivity.class, preview).setup().get().getWindow().getDecorView(), "删除").performClick();
        // Deleting in page 0's preview hides page 0's photo view, while page 1's photo view stays
        // visible.
        waitFor(() -> pages.get(0).getView().findViewById(R.id.iv_show).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, pages.get(1).getView().findViewById(R.id.iv_show).getVisibility());
    }

    @Test
    public void withoutANetworkTheMeasurementIsKeptFromTheDownloadedPackage() {
        AddMeasureActivity add = openAdd("预制墙板");
        View root = add.getWindow().getDecorView();
        click(root, R.id.tv_download);
        // The package must be downloaded while the network is still there; the downloaded screen
        // then lists the floor.
        waitForToast("下载成功");
        click(root, R.id.right_text);
        MeasureDownedActivity downed = open(MeasureDownedActivity.class);
        assertEquals(list("1#楼1F"), titles(downed.getWindow().getDecorView()));
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection from here on.
        shadowOf(network).setActiveNetworkInfo(null);
        click(root, R.id.tv_construct);
        Intent pick = nextStarted();
        // Offline, the chooser is the one that reads the downloaded package, and its codes carry
        // the -A suffix.
        ChooseConstructOfflineActivity chooser = Robolectric.buildActivity(ChooseConstructOfflineActivity.class, pick).setup().get();
        View list = chooser.getWindow().getDecorView();
        assertEquals(list("1#-1F-QB01-A"), titles(list));
        tick(list, 0);
        click(list, R.id.button_submit);
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        click(root, R.id.button_submit);
        BeginMeasureActivity begin = open(BeginMeasureActivity.class);
        View page = begin.getSupportFragmentManager().getFragments().get(0).getView();
        enter(rows(page, R.id.recycle_view).getChildAt(0), "200", "201", "199");
        click(begin.getWindow().getDecorView(), R.id.button_submit);
        assertEquals("保存本地成功", ShadowToast.getTextOfLatestToast());
        // The measurement is saved locally under component id 4, and the server still holds its
        // five rows.
        assertEquals("[4]", SPUtils.getInstance("101sp_sz_cache_measure_name").getAll().keySet().toString());
        assertEquals(5, server.table("measures").size());
    }

    /** From the start to the add screen with the project, floor 1#楼1F and the type chosen. */
    private AddMeasureActivity openAdd(String type) {
        RealMeasureActivity hub = openHub();
        click(hub.getWindow().getDecorView(), R.id.right_text);
        AddMeasureActivity add = open(AddMeasureActivity.class);
        // The project is already shown, but it is still chosen through its dialog, like floor and
        // type.
        assertEquals("东湖花园二期住宅项目", text(add.getWindow().getDecorView(), R.id.tv_project));
        click(add.getWindow().getDecorView(), R.id.tv_project);
        choose(add.getSupportFragmentManager(), "东湖花园二期住宅项目");
        click(add.getWindow().getDecorView(), R.id.tv_floor);
        choose(add.getSupportFragmentManager(), "1#楼1F");
        click(add.getWindow().getDecorView(), R.id.tv_type);
        choose(add.getSupportFragmentManager(), type);
        return add;
    }
}
