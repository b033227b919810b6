package fx.main;

import eg.misc.Languages;

import fx.components.AbstractCmpTool;
import fx.components.EgPopup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Labeled;

/**
 * Reloads texts of registered FX components when the language changes.
 */
public class FxLanguage implements ActionListener {

    /**
     * Language source used to look up component texts.
     */
    private Languages lang;
    private ArrayList<Object> componentList = new ArrayList<Object>();

    /**
     * Class constructor. In the process of creating the object it subscribes
     * the ReloadListener. This will allow reloding the language of all
     * components registered with the FxLanguage.reload method.
     *
     * @param pLanguage
     */
    public FxLanguage(Languages pLanguage) {
        lang = pLanguage;
        lang.addReloadListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Language reload events may arrive off the FX thread, so the text update is queued onto
        // the FX application thread.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                reload();
            }
        });
    }

    /**
     * Registers a component whose texts are reloaded on language change.
     *
     * @param pObject Component to register.
     */
    public void addComponent(Object pObject) {
        componentList.add(pObject);
    }

    public void reload() {
        counter = 0;
        for (int index = 0; index < componentList.size(); index++) {
            reloadComponent(componentList.get(index));
        }
    }
    private int counter = 0;

    /**
     * Function for changing the language of the components on FX objects.
     *
     * @param pObject
     */
    public void reloadComponent(Object pObject) {
        if (pObject == null) {
            return;
        }
        String id = null;
        try {
            // Reflection lets any object with a getId method take part; objects without it, or
            // whose id is null, keep their texts but their children are still visited.
            Method method = pObject.getClass().getMethod("getId");
            id = (String) method.invoke(pObject);
        } catch (Exception e) {
        }
        if (id != null) {
            counter++;
            String value;
            // Without braces this if governs only the next if statement, so the text lookup
            // happens only for Labeled components.
            if(Labeled.class.isInstance(pObject))
            if ((value = lang.getText(pObject, id + ".text", ((Labeled) pObject).getText())) != null) {
                ((Labeled) pObject).setText(value);
            }
            if(ComboBox.class.isInstance(pObject))
            {
                ComboBox combo = (ComboBox)pObject;
                if(lang.hasItems(combo, id))
                {
                    int comboIndex = combo.getItems().indexOf(combo.getValue());
                    // The action handler is detached while items are replaced so that rewriting
                    // the items and restoring the selection does not fire it.
                    EventHandler ev = combo.getOnAction();
                    combo.setOnAction(null);
                    // Items are replaced from index 0 upward and stop at the first item without a
                    // key or own item to give back, or at the list end, so extra keys are ignored
                    // and unmatched items keep their old text.
                    for(int i=0 ; i < combo.getItems().size() && (value = lang.getItem(combo, id, i, combo.getItems().get(i))) != null; i++)
                    {
                        combo.getItems().set(i, value);
                    }
                    // A value that was not in the list gives index -1 and the selection is left as
                    // it is.
                    if (comboIndex >= 0) {
                        combo.setValue(combo.getItems().get(comboIndex));
                    }
                    combo.setOnAction(ev);
                }
            }
        }
        // Children, content and items are all walked recursively, so a node reachable by several
        // of these paths is reloaded more than once.
        Object list;
        try {
            Method method = pObject.getClass().getMethod("getChildren");
            list = method.invoke(pObject);
            if (List.class.isInstance(list)) {
                for (int index = 0; index < ((List) list).size(); index++) {
                    reloadComponent(((List) list).get(index));
                }
            }
        } catch (Exception e) {
        }
        try {
            Method method = pObject.getClass().getMethod("getContent");
            reloadComponent(method.invoke(pObject));
        } catch (Exception e) {
        }
        try {
            Method method = pObject.getClass().getMethod("getItems");
            list = method.invoke(pObject);
            if (List.class.isInstance(list)) {
                for (int index = 0; index < ((List) list).size(); index++) {
                    reloadComponent(((List) list).get(index));
                }
            }
        } catch (Exception e) {
        }
        if(InterfaceTooltips.class.isInstance(pObject))
        {
            InterfaceTooltips cmpTooltips = (InterfaceTooltips)pObject;
            reloadComponent(cmpTooltips.getTooltipsHeader());
            for(int index = 0; index <  cmpTooltips.getTooltips().size(); index++)
            {
                reloadComponent(cmpTooltips.getTooltips().get(index));
            }
        }
        if (AbstractCmpTool.class.isInstance(pObject)) {
            AbstractCmpTool cmpTool = (AbstractCmpTool)pObject;
            for(int index = 0; index < cmpTool.getCondition().size(); index++)
            {
                reloadComponent(cmpTool.getCondition().get(index));
            }
            EgPopup cmpPopup = cmpTool.getPopup();
            if(cmpPopup != null)
            {
                reloadComponent(cmpPopup.getHeaderLabel());
                reloadComponent(cmpPopup.getContentPane());
            }
        }
        // The list is reset before iterating, and iteration ends at the first null returned by
        // getNext.
        if (InterfaceLanguageObjectList.class.isInstance(pObject)) {
            ((InterfaceLanguageObjectList)pObject).reset();
            Object next;
            while((next = ((InterfaceLanguageObjectList)pObject).getNext()) != null)
            {
                reloadComponent(next);
            }
        }
    }

}
