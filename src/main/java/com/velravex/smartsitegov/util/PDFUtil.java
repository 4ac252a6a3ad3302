/*
 * Fills AcroForm PDF templates with inspection items and merges the filled pages into one output
 * file. Each public generator splits its item list into fixed-size groups, stamps one copy of the
 * template per group into a numbered file in the app's external cache directory, and then passes
 * the list of those files to morePdfTopdf. For each item, downloadImg fetches its first photo over
 * HTTP into the app cache directory and insertImage draws it into an image field; a running
 * two-digit number and a multi-line text block fill the item's other slots. Page files are named
 * only by group index, so each call of any generator overwrites the page files left by the
 * previous call.
 */
package com.velravex.smartsitegov.util;

import com.base.util.util.Utils;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.velravex.smartsitegov.bean.AreaRectifyBean;
import com.velravex.smartsitegov.bean.CheckListBean;
import com.velravex.smartsitegov.bean.CreateCheckBean;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static helpers and no fields; everything flows through parameters, the cache
 * directories from Utils.getApp(), and files on disk.
 */
public class PDFUtil {


    /**
     * 按模板生成检查记录PDF，每页4条，最后合并输出
     */
    public static void getCheckPdfList(String inputFile, String outFile, List<CreateCheckBean.Checklist> matrix) throws DocumentException, IOException {
        // Builds the check record. For each group of four items a filled, flattened copy of the
        // template is written, and all copies are then merged into outFile. The reader and stamper
        // are replaced for every group, and each stamper is closed before the next group starts.
        PdfReader reader = null;
        PdfStamper stamp = null;
        // Four items per page, matching the four question, code and image slots of the template.
        // The matrix must not be empty: subList turns an empty list into one empty group, and
        // list.get(0) below then throws IndexOutOfBoundsException.
        List<List<CreateCheckBean.Checklist>> lists = subList(matrix, 4);

        List<String> pdfList = new ArrayList<String>();
        // k numbers items across the whole document and is not reset per group, so the first slot
        // of the second page gets 05.
        int k = 1;

        for (int j = 0; j < lists.size(); j++) {
            List<CreateCheckBean.Checklist> list = lists.get(j);
            // The template is reopened for every group, so each page starts from the blank form
            // rather than from the values stamped for the previous group.
            reader = new PdfReader(inputFile);    // 模板文件地址
            // Files are named 0.pdf, 1.pdf and so on, and their order in pdfList becomes the page
            // order of the merged result.
            String file = Utils.getApp().getExternalCacheDir() + "/" + j + ".pdf";
            pdfList.add(file);
            stamp = new PdfStamper(reader, new FileOutputStream(file));
            AcroFields formFields = stamp.getAcroFields();
            //给表单添加中文字体，不设置的话，中文可能无法显示
            BaseFont bf = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED);
            formFields.setFieldProperty("jc_name", "textfont", bf, null);
            formFields.setFieldProperty("jc_department", "textfont", bf, null);
            formFields.setFieldProperty("jc_area", "textfont", bf, null);
            formFields.setFieldProperty("jc_company", "textfont", bf, null);
            formFields.setFieldProperty("jc_check_department", "textfont", bf, null);
            formFields.setFieldProperty("jc_progress", "textfont", bf, null);
            formFields.setFieldProperty("jc_checkpeople", "textfont", bf, null);
            formFields.setFieldProperty("jc_question_one", "textfont", bf, null);
            formFields.setFieldProperty("jc_question_two", "textfont", bf, null);
            formFields.setFieldProperty("jc_question_three", "textfont", bf, null);
            formFields.setFieldProperty("jc_question_four", "textfont", bf, null);
            formFields.setFieldProperty("jc_reciver", "textfont", bf, null);
            formFields.setFieldProperty("jc_year", "textfont", bf, null);
            formFields.setFieldProperty("jc_mouth", "textfont", bf, null);
            formFields.setFieldProperty("jc_day", "textfont", bf, null);
            formFields.setFieldProperty("jc_code_one", "textfont", bf, null);
            formFields.setFieldProperty("jc_code_two", "textfont", bf, null);
            formFields.setFieldProperty("jc_code_three", "textfont", bf, null);
            formFields.setFieldProperty("jc_code_four", "textfont", bf, null);

            // Only the first item of the group is read for the header, so header values that
            // differ in later items of the same page do not appear.
            formFields.setField("jc_name", "");
            formFields.setField("jc_department", list.get(0).getProjectName());
            formFields.setField("jc_area", list.get(0).getConstruct());
            formFields.setField("jc_company", list.get(0).getBuilder());
            formFields.setField("jc_check_department", list.get(0).getDeptName());
            formFields.setField("jc_checkpeople", list.get(0).getCheckUserName());
            formFields.setField("jc_reciver", "");
            // The same check time goes to three TimeUtils calls, whose results fill the separate
            // year, month and day boxes.
            formFields.setField("jc_year", TimeUtils.getYear(list.get(0).getCheckTime()));
            formFields.setField("jc_mouth", TimeUtils.getMonth(list.get(0).getCheckTime()));
            formFields.setField("jc_day", TimeUtils.getDay(list.get(0).getCheckTime()));
            for (int i = 0; i < list.size(); i++) {
                // With no photo, imgUrl stays empty, so the name below is empty and file1 points
                // at the cache directory itself; if that exists, the item goes on to insertImage,
                // which prints the failure and leaves the slot blank.
                String imgUrl = "";
                if (list.get(i).getPhotoList() != null && list.get(i).getPhotoList().size() > 0) {
                    // Only the first photo of each item is used; its path from the bean is
                    // appended to a fixed server base.
                    imgUrl = "http://203.0.113.10/" + list.get(i).getPhotoList().get(0);
                }
                // The cache name is the text after the last '/', the same rule downloadImg uses,
                // so this check and the download agree on where the image lives.
                File file1 = new File(Utils.getApp().getCacheDir() + "/" + imgUrl.substring(imgUrl.lastIndexOf("/") + 1));
                if (!file1.exists()) {
                    // downloadImg prints and swallows its own failures, so the second exists()
                    // check below is what decides whether the slot gets an image.
                    downloadImg(imgUrl);
                }
                if (file1.exists()) {
                    // i never exceeds 3 because groups hold at most four items; the index picks
                    // the field suffix one to four.
                    if (i == 0) {
                        insertImage(stamp, formFields, "jc_image_one", imgUrl);
                    } else if (i == 1) {
                        insertImage(stamp, formFields, "jc_image_two", imgUrl);
                    } else if (i == 2) {
                        insertImage(stamp, formFields, "jc_image_three", imgUrl);
                    } else if (i == 3) {
                        insertImage(stamp, formFields, "jc_image_four", imgUrl);
                    }
                }
                // Pads to two digits only: 1 becomes "01", 12 stays "12", and 100 stays "100".
                String code = String.valueOf(k);
                if (code.length() == 1) {
                    code = "0" + code;
                }
                if (i == 0) {
                    formFields.setField("jc_code_one", code);
                    // Three labelled lines (position, category, description); a null getter result
                    // is printed as "null" by string concatenation.
                    formFields.setField("jc_question_one", "问题位置：" + list.get(i).getPositionName() + "\n" + "问题分类：" + list.get(i).getTypeName() + "\n" + "问题描述：" + list.get(i).getDescription());
                } else if (i == 1) {
                    formFields.setField("jc_code_two", code);
                    formFields.setField("jc_question_two", "问题位置：" + list.get(i).getPositionName() + "\n" + "问题分类：" + list.get(i).getTypeName() + "\n" + "问题描述：" + list.get(i).getDescription());
                } else if (i == 2) {
                    formFields.setField("jc_code_three", code);
                    formFields.setField("jc_question_three", "问题位置：" + list.get(i).getPositionName() + "\n" + "问题分类：" + list.get(i).getTypeName() + "\n" + "问题描述：" + list.get(i).getDescription());
                } else if (i == 3) {
                    formFields.setField("jc_code_four", code);
                    formFields.setField("jc_question_four", "问题位置：" + list.get(i).getPositionName() + "\n" + "问题分类：" + list.get(i).getTypeName() + "\n" + "问题描述：" + list.get(i).getDescription());
                }
                k++;
            }
            // Flattening has to be set before close, because the stamper writes the page file when
            // it is closed.
            stamp.setFormFlattening(true);// 如果为false可以生成pdf表单，修改pdf表单, 否则只是一个pdf文件 不可以修改pdf表单了
            stamp.close();
        }
        //合并操作
        PDFUtil.morePdfTopdf(pdfList, outFile);
    }

    /**
     * 按模板生成整改通知PDF，每页4条，最后合并输出
     */
    public static void getRectifyPdfList(String inputFile, String outFile, List<CreateCheckBean.Checklist> matrix, String date, String peopel, List<Integer> types1, List<Integer> types2) throws DocumentException, IOException {
        // Builds the rectification notice with the same grouping and page-file scheme as the check
        // record. date fills the notice's own date boxes, peopel fills the receiver, and types1
        // and types2 are lists of zero-based indexes printed into two summary fields on every
        // page.
        PdfReader reader = null;
        PdfStamper stamp = null;
        // Four items per page; an empty matrix fails at list.get(0) below, as in the check record.
        List<List<CreateCheckBean.Checklist>> lists = subList(matrix, 4);

        List<String> pdfList = new ArrayList<String>();
        // Numbering continues across pages: items 1 to 4 are on the first page, and item 5 starts
        // the second page as 05.
        int k = 1;

        for (int j = 0; j < lists.size(); j++) {
            List<CreateCheckBean.Checklist> list = lists.get(j);
            // A fresh reader is opened per group so values stamped for one page do not carry over
            // to the next.
            reader = new PdfReader(inputFile);    // 模板文件地址
            String file = Utils.getApp().getExternalCacheDir() + "/" + j + ".pdf";
            pdfList.add(file);
            stamp = new PdfStamper(reader, new FileOutputStream(file));
            AcroFields formFields = stamp.getAcroFields();
            //给表单添加中文字体，不设置的话，中文可能无法显示
            BaseFont bf = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED);
            formFields.setFieldProperty("zg_name", "textfont", bf, null);
            formFields.setFieldProperty("zg_department", "textfont", bf, null);
            formFields.setFieldProperty("zg_structure", "textfont", bf, null);
            formFields.setFieldProperty("zg_company", "textfont", bf, null);
            formFields.setFieldProperty("zg_check_department", "textfont", bf, null);
            formFields.setFieldProperty("zg_progress", "textfont", bf, null);
            formFields.setFieldProperty("zg_checkpeople", "textfont", bf, null);
            formFields.setFieldProperty("zg_question_one", "textfont", bf, null);
            formFields.setFieldProperty("zg_question_two", "textfont", bf, null);
            formFields.setFieldProperty("zg_question_three", "textfont", bf, null);
            formFields.setFieldProperty("zg_question_four", "textfont", bf, null);
            formFields.setFieldProperty("zg_year_one", "textfont", bf, null);
            formFields.setFieldProperty("zg_mouth_one", "textfont", bf, null);
            formFields.setFieldProperty("zg_day_one", "textfont", bf, null);
            formFields.setFieldProperty("zg_que_one", "textfont", bf, null);
            formFields.setFieldProperty("zg_mouth_four", "textfont", bf, null);
            formFields.setFieldProperty("zg_day_four", "textfont", bf, null);
            formFields.setFieldProperty("zg_que_two", "textfont", bf, null);
            formFields.setFieldProperty("zg_mouth_five", "textfont", bf, null);
            formFields.setFieldProperty("zg_day_five", "textfont", bf, null);
            formFields.setFieldProperty("zg_receiver", "textfont", bf, null);
            formFields.setFieldProperty("zg_year_two", "textfont", bf, null);
            formFields.setFieldProperty("zg_mouth_two", "textfont", bf, null);
            formFields.setFieldProperty("zg_day_two", "textfont", bf, null);
            formFields.setFieldProperty("zg_condition", "textfont", bf, null);
            formFields.setFieldProperty("zg_identifier", "textfont", bf, null);
            formFields.setFieldProperty("zg_year_three", "textfont", bf, null);
            formFields.setFieldProperty("zg_mouth_three", "textfont", bf, null);
            formFields.setFieldProperty("zg_day_three", "textfont", bf, null);


            // zg_name and, further down, zg_condition are written as empty strings on every page.
            formFields.setField("zg_name", "");
            formFields.setField("zg_department", list.get(0).getProjectName());
            formFields.setField("zg_structure", list.get(0).getConstruct());
            formFields.setField("zg_company", list.get(0).getBuilder());
            formFields.setField("zg_check_department", list.get(0).getDeptName());
            formFields.setField("zg_checkpeople", list.get(0).getCheckUserName());
            formFields.setField("zg_year_one", TimeUtils.getYear(list.get(0).getCheckTime()));
            formFields.setField("zg_mouth_one", TimeUtils.getMonth(list.get(0).getCheckTime()));
            formFields.setField("zg_day_one", TimeUtils.getDay(list.get(0).getCheckTime()));

            // Each index is shown one-based and followed by " ,". Example: [0, 2] builds "1 ,3 ,".
            if (types1.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < types1.size(); i++) {
                    builder.append(types1.get(i) + 1);
                    builder.append(" ,");
                }
                if (builder.length() > 0) {
                    // Drops only the final comma, so [0, 2] ends as "1 ,3 " with the trailing
                    // space kept.
                    formFields.setField("zg_que_one", builder.substring(0, builder.length() - 1));
                }
            }
            // types2 is formatted the same way into zg_que_two; an empty list leaves that field as
            // it is in the template.
            if (types2.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < types2.size(); i++) {
                    builder.append(types2.get(i) + 1);
                    builder.append(" ,");
                }
                if (builder.length() > 0) {
                    formFields.setField("zg_que_two", builder.substring(0, builder.length() - 1));
                }
            }

            // The date parameter fills the fourth, fifth and second date groups, while the first
            // and third groups come from the first item's check time.
            formFields.setField("zg_mouth_four", TimeUtils.getMonth(date));
            formFields.setField("zg_day_four", TimeUtils.getDay(date));
            formFields.setField("zg_mouth_five", TimeUtils.getMonth(date));
            formFields.setField("zg_day_five", TimeUtils.getDay(date));
            formFields.setField("zg_receiver", peopel);
            formFields.setField("zg_year_two", TimeUtils.getYear(date));
            formFields.setField("zg_mouth_two", TimeUtils.getMonth(date));
            formFields.setField("zg_day_two", TimeUtils.getDay(date));
            formFields.setField("zg_condition", "");
            // The identifier field repeats the checker name of the first item of the group.
            formFields.setField("zg_identifier", list.get(0).getCheckUserName());
            formFields.setField("zg_year_three", TimeUtils.getYear(list.get(0).getCheckTime()));
            formFields.setField("zg_mouth_three", TimeUtils.getMonth(list.get(0).getCheckTime()));
            formFields.setField("zg_day_three", TimeUtils.getDay(list.get(0).getCheckTime()));
            for (int i = 0; i < list.size(); i++) {
                String imgUrl = "";
                if (list.get(i).getPhotoList() != null && list.get(i).getPhotoList().size() > 0) {
                    imgUrl = "http://203.0.113.10/" + list.get(i).getPhotoList().get(0);
                }
                // Same cache naming as downloadImg: the text after the last '/' of the URL.
                File file1 = new File(Utils.getApp().getCacheDir() + "/" + imgUrl.substring(imgUrl.lastIndexOf("/") + 1));
                if (!file1.exists()) {
                    downloadImg(imgUrl);
                }
                if (file1.exists()) {
                    if (i == 0) {
                        insertImage(stamp, formFields, "zg_image_one", imgUrl);
                    } else if (i == 1) {
                        insertImage(stamp, formFields, "zg_image_two", imgUrl);
                    } else if (i == 2) {
                        insertImage(stamp, formFields, "zg_image_three", imgUrl);
                    } else if (i == 3) {
                        insertImage(stamp, formFields, "zg_image_four", imgUrl);
                    }
                }
                // Two-digit padding, so 7 becomes "07" and 15 stays "15".
                String code = String.valueOf(k);
                if (code.length() == 1) {
                    code = "0" + code;
                }
                if (i == 0) {
                    // The zg_code_* fields get no font property above, so they render with the
                    // template's own font.
                    formFields.setField("zg_code_one", code);
                    formFields.setField("zg_question_one", "问题位置：" + list.get(i).getPositionName() + "\n" + "问题分类：" + list.get(i).getTypeName() + "\n" + "问题描述：" + list.get(i).getDescription());
                } else if (i == 1) {
                    formFields.setField("zg_code_two", code);
                    formFields.setField("zg_question_two", "问题位置：" + list.get(i).getPositionName() + "\n" + "问题分类：" + list.get(i).getTypeName() + "\n" + "问题描述：" + list.get(i).getDescription());
                } else if (i == 2) {
                    formFields.setField("zg_code_three", code);
                    formFields.setField("zg_question_three", "问题位置：" + list.get(i).getPositionName() + "\n" + "问题分类：" + list.get(i).getTypeName() + "\n" + "问题描述：" + list.get(i).getDescription());
                } else if (i == 3) {
                    formFields.setField("zg_code_four", code);
                    formFields.setField("zg_question_four", "问题位置：" + list.get(i).getPositionName() + "\n" + "问题分类：" + list.get(i).getTypeName() + "\n" + "问题描述：" + list.get(i).getDescription());
                }
                k++;
            }
            // Set before close, since close is when the stamper writes the flattened page.
            stamp.setFormFlattening(true);// 如果为false可以生成pdf表单，修改pdf表单, 否则只是一个pdf文件 不可以修改pdf表单了
            stamp.close();
        }
        //合并操作
        PDFUtil.morePdfTopdf(pdfList, outFile);
    }

    /**
     * 按模板生成整改回复PDF，每页3条，最后合并输出
     */
    public static void getCheckReplyPdfList(String inputFile, String outFile, List<AreaRectifyBean> matrix) throws DocumentException, IOException {
        // Builds the rectification reply. Items are grouped three per page to match this
        // template's three slots, then the pages are merged into outFile like the other
        // generators.
        PdfReader reader = null;
        PdfStamper stamp = null;
        // An empty matrix still yields one empty group, and list.get(0) below then throws
        // IndexOutOfBoundsException.
        List<List<AreaRectifyBean>> lists = subReplyList(matrix, 3);

        List<String> pdfList = new ArrayList<String>();
        // k counts across pages, so the second page starts at 04.
        int k = 1;

        for (int j = 0; j < lists.size(); j++) {
            List<AreaRectifyBean> list = lists.get(j);
            // Reopened per group so each page starts from the blank template.
            reader = new PdfReader(inputFile);    // 模板文件地址
            String file = Utils.getApp().getExternalCacheDir() + "/" + j + ".pdf";
            pdfList.add(file);
            stamp = new PdfStamper(reader, new FileOutputStream(file));
            AcroFields formFields = stamp.getAcroFields();
            //给表单添加中文字体，不设置的话，中文可能无法显示
            BaseFont bf = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED);
            formFields.setFieldProperty("hf_title", "textfont", bf, null);
            formFields.setFieldProperty("hf_name", "textfont", bf, null);
            formFields.setFieldProperty("hf_structure", "textfont", bf, null);
            formFields.setFieldProperty("hf_company", "textfont", bf, null);
            formFields.setFieldProperty("hf_check_department", "textfont", bf, null);
            formFields.setFieldProperty("hf_checkpeople", "textfont", bf, null);
            formFields.setFieldProperty("hf_year", "textfont", bf, null);
            formFields.setFieldProperty("hf_mouth", "textfont", bf, null);
            formFields.setFieldProperty("hf_day", "textfont", bf, null);
            formFields.setFieldProperty("hf_department", "textfont", bf, null);
            formFields.setFieldProperty("hf_manager", "textfont", bf, null);
            formFields.setFieldProperty("hf_time", "textfont", bf, null);
            formFields.setFieldProperty("hf_question_one", "textfont", bf, null);
            formFields.setFieldProperty("hf_question_two", "textfont", bf, null);
            formFields.setFieldProperty("hf_question_three", "textfont", bf, null);
            formFields.setFieldProperty("hf_code_one", "textfont", bf, null);
            formFields.setFieldProperty("hf_code_two", "textfont", bf, null);
            formFields.setFieldProperty("hf_code_three", "textfont", bf, null);

            formFields.setField("hf_title", "");
            formFields.setField("hf_name", list.get(0).getProjectName());
            formFields.setField("hf_structure", list.get(0).getConstruct());
            formFields.setField("hf_company", list.get(0).getBuilder());
            formFields.setField("hf_check_department", list.get(0).getDeptName());
            formFields.setField("hf_checkpeople", list.get(0).getCheckUserName());
            formFields.setField("hf_year", TimeUtils.getYear(list.get(0).getCheckTime()));
            formFields.setField("hf_mouth", TimeUtils.getMonth(list.get(0).getCheckTime()));
            formFields.setField("hf_day", TimeUtils.getDay(list.get(0).getCheckTime()));
            formFields.setField("hf_department", list.get(0).getCheckUserName());
            formFields.setField("hf_manager", list.get(0).getCheckUserName());
            // hf_time receives the raw check time string, while the three boxes above receive it
            // split by TimeUtils.
            formFields.setField("hf_time", list.get(0).getCheckTime());

            // i stays below 3 because groups hold at most three items, and this template has no
            // fourth slot.
            for (int i = 0; i < list.size(); i++) {
                String imgUrl = "";
                if (list.get(i).getPhotoList() != null && list.get(i).getPhotoList().size() > 0) {
                    imgUrl = "http://203.0.113.10/" + list.get(i).getPhotoList().get(0);
                }
                // Cache file name is the part of the URL after the last '/'.
                File file1 = new File(Utils.getApp().getCacheDir() + "/" + imgUrl.substring(imgUrl.lastIndexOf("/") + 1));
                if (!file1.exists()) {
                    downloadImg(imgUrl);
                }
                if (file1.exists()) {
                    if (i == 0) {
                        insertImage(stamp, formFields, "hf_image_one", imgUrl);
                    } else if (i == 1) {
                        insertImage(stamp, formFields, "hf_image_two", imgUrl);
                    } else if (i == 2) {
                        insertImage(stamp, formFields, "hf_image_three", imgUrl);
                    }
                }
                // Two-digit padding: 3 becomes "03".
                String code = String.valueOf(k);
                if (code.length() == 1) {
                    code = "0" + code;
                }
                if (i == 0) {
                    formFields.setField("hf_code_one", code);
                    formFields.setField("hf_question_one", "问题位置：" + list.get(i).getPositionName() + "\n" + "问题分类：" + list.get(i).getTypeName() + "\n" + "问题描述：" + list.get(i).getDescription());
                } else if (i == 1) {
                    formFields.setField("hf_code_two", code);
                    formFields.setField("hf_question_two", "问题位置：" + list.get(i).getPositionName() + "\n" + "问题分类：" + list.get(i).getTypeName() + "\n" + "问题描述：" + list.get(i).getDescription());
                } else if (i == 2) {
                    formFields.setField("hf_code_three", code);
                    formFields.setField("hf_question_three", "问题位置：" + list.get(i).getPositionName() + "\n" + "问题分类：" + list.get(i).getTypeName() + "\n" + "问题描述：" + list.get(i).getDescription());
                }
                k++;
            }
            // Must come before close, which writes the flattened page file.
            stamp.setFormFlattening(true);// 如果为false可以生成pdf表单，修改pdf表单, 否则只是一个pdf文件 不可以修改pdf表单了
            stamp.close();
        }
        //合并操作
        PDFUtil.morePdfTopdf(pdfList, outFile);
    }

    /**
     * Downloads target into the app cache directory under the text after its last '/', unless a
     * file with that name already exists. Failures are printed and swallowed, so callers detect
     * success only by checking for the file afterwards. If the output file was opened, a failure
     * deletes it so a later call tries again instead of finding a partial file.
     */
    private static void downloadImg(String target) {
        // An empty target gives an empty name, so this path resolves to the cache directory
        // itself.
        String file = Utils.getApp().getCacheDir() + "/" + target.substring(target.lastIndexOf("/") + 1);
        File file1 = new File(file);
        if (file1.exists()) {
            return;
        }
        HttpURLConnection conn = null;
        InputStream input = null;
        FileOutputStream out = null;
        try {
            // An empty or malformed target throws here before any file is opened, so the catch
            // block finds out null and deletes nothing.
            URL url = new URL(target);
            conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            // 获取输入流
            input = conn.getInputStream();
            if (input == null) {
                throw new Exception("获取下载文件失败！");
            }
            // The output file is opened before the status check, so it exists on disk even when
            // the status check below fails; the catch block removes it in that case.
            out = new FileOutputStream(file1);
            byte buffer[] = new byte[1024];
            // For a status of 400 or more nothing is copied, and the exception leads to the
            // cleanup in catch.
            if (conn.getResponseCode() >= 400) {
                throw new Exception("连接超时");
            } else {
                int len = 0;
                // Copies in 1 KB chunks until read returns -1 at end of stream.
                while ((len = input.read(buffer)) > 0) {
                    // 写入文件
                    out.write(buffer, 0, len);
                }
            }
            // These are the normal-path closes; finally closes again, and closeQuietly tolerates
            // streams that are already closed.
            conn.disconnect();
            out.close();
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(out);
            // A non-null out means the file was opened for writing, so a partial or empty file may
            // be on disk; it is removed.
            if (out != null) {
                file1.delete();
            }
        } finally {
            // Runs on both paths; any resource may already be closed or still null, which
            // closeQuietly and the null check tolerate.
            closeQuietly(out);
            closeQuietly(input);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Does nothing for null and ignores IOException from close; exceptions of other types still
     * propagate to the caller.
     */
    public static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }


    /**
     * 按模板生成检查记录PDF（按检查类型取图片和整改内容），每页4条，最后合并输出
     */
    public static void getQSCheckPdfList(String inputFile, String outFile, List<CheckListBean.ListBean> matrix) throws DocumentException, IOException {
        // Builds the check record from CheckListBean items. How each item's image and third text
        // line are chosen depends on its inspectType.
        PdfReader reader = null;
        PdfStamper stamp = null;
        // Four per page; the list must not be empty, because list.get(0) is read for the header.
        List<List<CheckListBean.ListBean>> lists = subQSList(matrix, 4);

        List<String> pdfList = new ArrayList<String>();
        int k = 1;

        for (int j = 0; j < lists.size(); j++) {
            List<CheckListBean.ListBean> list = lists.get(j);
            reader = new PdfReader(inputFile);    // 模板文件地址
            String file = Utils.getApp().getExternalCacheDir() + "/" + j + ".pdf";
            pdfList.add(file);
            stamp = new PdfStamper(reader, new FileOutputStream(file));
            AcroFields formFields = stamp.getAcroFields();
            //给表单添加中文字体，不设置的话，中文可能无法显示
            BaseFont bf = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED);
            formFields.setFieldProperty("jc_name", "textfont", bf, null);
            formFields.setFieldProperty("jc_department", "textfont", bf, null);
            formFields.setFieldProperty("jc_area", "textfont", bf, null);
            formFields.setFieldProperty("jc_company", "textfont", bf, null);
            formFields.setFieldProperty("jc_check_department", "textfont", bf, null);
            formFields.setFieldProperty("jc_progress", "textfont", bf, null);
            formFields.setFieldProperty("jc_checkpeople", "textfont", bf, null);
            formFields.setFieldProperty("jc_question_one", "textfont", bf, null);
            formFields.setFieldProperty("jc_question_two", "textfont", bf, null);
            formFields.setFieldProperty("jc_question_three", "textfont", bf, null);
            formFields.setFieldProperty("jc_question_four", "textfont", bf, null);
            formFields.setFieldProperty("jc_reciver", "textfont", bf, null);
            formFields.setFieldProperty("jc_year", "textfont", bf, null);
            formFields.setFieldProperty("jc_mouth", "textfont", bf, null);
            formFields.setFieldProperty("jc_day", "textfont", bf, null);
            formFields.setFieldProperty("jc_code_one", "textfont", bf, null);
            formFields.setFieldProperty("jc_code_two", "textfont", bf, null);
            formFields.setFieldProperty("jc_code_three", "textfont", bf, null);
            formFields.setFieldProperty("jc_code_four", "textfont", bf, null);

            formFields.setField("jc_name", "");
            // Header values are replaced by empty strings when null, unlike the other generators,
            // which pass the getters' results directly.
            formFields.setField("jc_department", list.get(0).getProjectName() == null ? "" : list.get(0).getProjectName());
            formFields.setField("jc_area", list.get(0).getConstruct() == null ? "" : list.get(0).getConstruct());
            formFields.setField("jc_company", list.get(0).getBuilder() == null ? "" : list.get(0).getBuilder());
            formFields.setField("jc_check_department", list.get(0).getDeptName() == null ? "" : list.get(0).getDeptName());
            formFields.setField("jc_checkpeople", list.get(0).getCheckUserName() == null ? "" : list.get(0).getCheckUserName());
            formFields.setField("jc_reciver", "");
            formFields.setField("jc_year", TimeUtils.getYear(list.get(0).getCheckTime()));
            formFields.setField("jc_mouth", TimeUtils.getMonth(list.get(0).getCheckTime()));
            formFields.setField("jc_day", TimeUtils.getDay(list.get(0).getCheckTime()));
            for (int i = 0; i < list.size(); i++) {
                String imgUrl = "";
                File file1 = null;
                // Type 1 downloads the item's first photo, type 2 uses a fixed image file from the
                // external cache directory, and any other type leaves file1 null so no image is
                // drawn.
                if (list.get(i).getInspectType() == 1) {
                    if (list.get(i).getPhotoList() != null && list.get(i).getPhotoList().size() > 0) {
                        imgUrl = "http://203.0.113.10/" + list.get(i).getPhotoList().get(0);
                    }
                    file1 = new File(Utils.getApp().getCacheDir() + "/" + imgUrl.substring(imgUrl.lastIndexOf("/") + 1));
                    if (!file1.exists()) {
                        downloadImg(imgUrl);
                    }
                } else if (list.get(i).getInspectType() == 2) {
                    // This file is never downloaded; if it is absent from the external cache
                    // directory, the slot stays empty.
                    imgUrl = Utils.getApp().getExternalCacheDir() + "/" + "moren.png";
                    file1 = new File(imgUrl);
                }
                // The null check covers inspectType values other than 1 and 2.
                if (file1 != null && file1.exists()) {
                    if (i == 0) {
                        insertImage(stamp, formFields, "jc_image_one", imgUrl);
                    } else if (i == 1) {
                        insertImage(stamp, formFields, "jc_image_two", imgUrl);
                    } else if (i == 2) {
                        insertImage(stamp, formFields, "jc_image_three", imgUrl);
                    } else if (i == 3) {
                        insertImage(stamp, formFields, "jc_image_four", imgUrl);
                    }
                }
                // Same two-digit padding as the other generators: 9 becomes "09".
                String code = String.valueOf(k);
                if (code.length() == 1) {
                    code = "0" + code;
                }
                if (i == 0) {
                    formFields.setField("jc_code_one", code);
                    // The third line comes from getString, so type 1 shows the type name and type
                    // 2 shows the open content entries.
                    formFields.setField("jc_question_one", "问题位置：" + list.get(i).getPositionName() + "\n" + "问题描述：" + list.get(i).getDescription() + "\n" + "整改内容：" + getString(list, i));
                } else if (i == 1) {
                    formFields.setField("jc_code_two", code);
                    formFields.setField("jc_question_two", "问题位置：" + list.get(i).getPositionName() + "\n" + "问题描述：" + list.get(i).getDescription() + "\n" + "整改内容：" + getString(list, i));
                } else if (i == 2) {
                    formFields.setField("jc_code_three", code);
                    formFields.setField("jc_question_three", "问题位置：" + list.get(i).getPositionName() + "\n" + "问题描述：" + list.get(i).getDescription() + "\n" + "整改内容：" + getString(list, i));
                } else if (i == 3) {
                    formFields.setField("jc_code_four", code);
                    formFields.setField("jc_question_four", "问题位置：" + list.get(i).getPositionName() + "\n" + "问题描述：" + list.get(i).getDescription() + "\n" + "整改内容：" + getString(list, i));
                }
                k++;
            }
            // Flattening takes effect when close writes the page, so it is set first.
            stamp.setFormFlattening(true);// 如果为false可以生成pdf表单，修改pdf表单, 否则只是一个pdf文件 不可以修改pdf表单了
            stamp.close();
        }
        //合并操作
        PDFUtil.morePdfTopdf(pdfList, outFile);
    }

    /**
     * Returns typeName for inspectType 1, the joined contents for type 2, and an empty string for
     * any other type.
     */
    private static String getString(List<CheckListBean.ListBean> list, int i) {
        String con = "";
        switch (list.get(i).getInspectType()) {
            case 1:
                con = list.get(i).getTypeName();
                break;
            case 2:
                con = getContentString(list.get(i).getContents());
                break;
            default:
                break;
        }
        return con;
    }

    /**
     * Joins the content of entries whose status is 0, each followed by ';', and skips the rest.
     * Example: A with status 0, B with status 1 and C with status 0 give "A;C;". A null or empty
     * list gives "".
     */
    private static String getContentString(List<CheckListBean.ListBean.ContentsBean> contents) {
        StringBuilder builder = new StringBuilder();
        if (contents == null) {
            return "";
        }
        for (CheckListBean.ListBean.ContentsBean bean : contents) {
            if (bean.getStatus() == 0) {
                builder.append(bean.getContent());
                builder.append(";");
            }
        }
        return builder.toString();
    }

    /**
     * 在pdf表单域的位置插入图片
     */
    private static void insertImage(PdfStamper stamp, AcroFields formField, String key, String imgPath) {
        // Draws the image at imgPath over the field named key, scaled to fit inside the field's
        // box. Any exception, such as a missing field or an unreadable image, is printed, and that
        // slot stays empty.
        Image image1;
        try {
            //根据域的名字，取得域XY轴坐标，宽度，高度等属性 ,
            AcroFields.FieldPosition fieldPosition = formField.getFieldPositions(key).get(0);
            // Only the first widget position of the field is used.
            Rectangle signRect = fieldPosition.position;
            // imgPath is used as passed; callers pass the http URL for downloaded photos, so the
            // cached file only decides whether this method is called.
            image1 = Image.getInstance(imgPath);
            //获取操作的页面
            PdfContentByte under = stamp.getOverContent(1); //1是表示模板的第一个页面
            // The image is anchored at the field's bottom-left corner. scaleToFit keeps the aspect
            // ratio, so spare space falls on the right or at the top. Example: a 400x400 image in
            // a 200x100 field becomes 100x100 at the left edge, leaving 100 units empty on the
            // right.
            float x = signRect.getLeft();
            float y = signRect.getBottom();
            // Prints the anchor coordinates to standard output.
            System.out.println(x);
            System.out.println(y);
            //添加图片
            image1.setAbsolutePosition(x, y);
            //根据域的大小缩放图片
            image1.scaleToFit(signRect.getWidth(), signRect.getHeight());
            under.addImage(image1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 将列表按每组 qty 条拆分
     */
    private static List<List<CreateCheckBean.Checklist>> subList(List<CreateCheckBean.Checklist> list, int qty) {
        // Splits list into consecutive groups of qty, with the last group holding the remainder.
        // Example: 10 items and qty 4 give 10 % 4 = 2, so s = 3, and the groups hold items 0 to 3,
        // 4 to 7, and 8 to 9.
        List<List<CreateCheckBean.Checklist>> newList = new ArrayList<>();
        if (list.size() > qty) {
            int s;
            // Ceiling division: a partial last group adds one to the count.
            if (list.size() % qty > 0) {
                s = list.size() / qty + 1;
            } else {
                s = list.size() / qty;
            }
            for (int i = 0; i < s; i++) {
                List<CreateCheckBean.Checklist> l = new ArrayList<>();
                if (i == s - 1) {
                    // The last group gets size - i*qty items, between 1 and qty.
                    for (int k = 0; k < list.size() - i * qty; k++) {
                        l.add(list.get(i * qty + k));
                    }
                } else {
                    for (int k = 0; k < qty; k++) {
                        l.add(list.get(i * qty + k));
                    }
                }
                newList.add(l);
            }
        } else {
            // When size is at most qty, including an empty list, the input list object itself is
            // the single group, not a copy.
            newList.add(list);
        }
        return newList;
    }

    /**
     * 将列表按每组 qty 条拆分
     */
    private static List<List<CheckListBean.ListBean>> subQSList(List<CheckListBean.ListBean> list, int qty) {
        // Same grouping as subList. With qty 4, 9 items give groups of 4, 4 and 1, while exactly 8
        // gives 8 % 4 = 0 and two full groups.
        List<List<CheckListBean.ListBean>> newList = new ArrayList<>();
        if (list.size() > qty) {
            int s;
            if (list.size() % qty > 0) {
                s = list.size() / qty + 1;
            } else {
                s = list.size() / qty;
            }
            for (int i = 0; i < s; i++) {
                List<CheckListBean.ListBean> l = new ArrayList<>();
                if (i == s - 1) {
                    for (int k = 0; k < list.size() - i * qty; k++) {
                        l.add(list.get(i * qty + k));
                    }
                } else {
                    for (int k = 0; k < qty; k++) {
                        l.add(list.get(i * qty + k));
                    }
                }
                newList.add(l);
            }
        } else {
            // Four or fewer items, or none, return the input list itself as the only group.
            newList.add(list);
        }
        return newList;
    }


    private static List<List<AreaRectifyBean>> subReplyList(List<AreaRectifyBean> list, int qty) {
        // Same algorithm for the three-per-page reply form: 7 items with qty 3 give 7 % 3 = 1, s =
        // 3, and groups of 3, 3 and 1.
        List<List<AreaRectifyBean>> newList = new ArrayList<>();
        if (list.size() > qty) {
            int s;
            if (list.size() % qty > 0) {
                s = list.size() / qty + 1;
            } else {
                s = list.size() / qty;
            }
            for (int i = 0; i < s; i++) {
                List<AreaRectifyBean> l = new ArrayList<>();
                if (i == s - 1) {
                    for (int k = 0; k < list.size() - i * qty; k++) {
                        l.add(list.get(i * qty + k));
                    }
                } else {
                    for (int k = 0; k < qty; k++) {
                        l.add(list.get(i * qty + k));
                    }
                }
                newList.add(l);
            }
        } else {
            // Exactly three items, or fewer, return the input as the single group.
            newList.add(list);
        }
        return newList;
    }


    /**
     * PDF文件合并
     */
    private static void morePdfTopdf(List<String> list, String output) {
        // 创建文档
        Document doc = null;
        // Appends every page of every file in list, in list order, to output through PdfCopy. list
        // must not be empty, because list.get(0) throws IndexOutOfBoundsException, which is not
        // caught here. The generators always pass at least one file, since each grouping helper
        // returns at least one group.
        try {
            // This reader is read only for the size of page 1 of the first file, which sets the
            // document's page size.
            doc = new Document(new PdfReader(list.get(0)).getPageSize(1));
            PdfCopy copy = new PdfCopy(doc, new FileOutputStream(output));
            // 打开文档
            doc.open();
            // 循环
            for (int i = 0; i < list.size(); i++) {
                // Pages in iText readers are numbered from 1, hence the inner loop from 1 to n
                // inclusive.
                PdfReader reader = new PdfReader(list.get(i));
                // 获得总页数
                int n = reader.getNumberOfPages();
                // 从当前文档中逐页读取
                for (int j = 1; j <= n; j++) {
                    doc.newPage();
                    // 指定读取下一个文档的某一页
                    PdfImportedPage page = copy.getImportedPage(reader, j);
                    // 将读取的页写入新的文档
                    copy.addPage(page);
                }
                // Prints the index of each file once its pages are copied.
                System.out.println(i);
            }
        } catch (IOException e) {
            // An IO or document error prints the trace and stops copying; finally still closes
            // doc.
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        } finally {

            if (doc != null) {
                // Closing the document is what completes the output file, so it runs even after an
                // error if doc was created.
                doc.close();
            }
            System.out.println("finish ");
        }
    }

}
