/*
 * Exercises the kitchen-order DAO on the running test app's database. Each test builds a ticket
 * with a random order number, adds it to the kitchen, and finds it again by that number among the
 * loaded orders.
 */
package com.telvozo.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telvozo.TestApp;
import com.telvozo.data.loader.Session;
import com.telvozo.pos.ticket.LineKitchen;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketKitchen;
import com.telvozo.pos.ticket.TicketLineInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.Test;

public class DataLogicDKTest {

    /**
     * Every line gets the same fixed constructor values; the products passed in become the line's
     * items, read back through getItems.
     */
    private static TicketLineInfo line(String name, ProductTicket... products) {
        return new TicketLineInfo(name, 1, 10, new TaxInfo(0.10), 0.10, true,
                new ArrayList<>(), new ArrayList<>(), new ArrayList<>(Arrays.asList(products)));
    }

    /** A ticket of two lines, the second a menu of two products. */
    private static TicketInfo ticket() {
        TicketInfo ticket = new TicketInfo();
        // A number from 1000 to 999999 keeps this ticket apart from orders left by other tests,
        // since find matches on the number alone.
        ticket.setNumero_order(ThreadLocalRandom.current().nextInt(1000, 1000000));
        ticket.addLine(line("Pizza"));
        ticket.addLine(line("Menu", new ProductTicket(1, "Burger", 1), new ProductTicket(2, "Frites", 1)));
        return ticket;
    }

    private static TicketKitchen find(List<TicketKitchen> orders, TicketInfo ticket) {
        // Null here is how the tests assert that an order has left a list.
        return orders.stream().filter(o -> o.getNum_order() == ticket.getNumero_order()).findFirst().orElse(null);
    }

    private static DataLogicDK dl() throws Exception {
        return (DataLogicDK) TestApp.get().getBean("com.telvozo.dao.DataLogicDK");
    }

    @Test
    public void addedOrderIsListedThenFinishedIntoHistory() throws Exception {
        DataLogicDK dl = dl();
        TicketInfo ticket = ticket();
        dl.addOrderKitchen(ticket);
        TicketKitchen order = find(dl.loadTicketsKitchen(), ticket);
        assertEquals(2, order.getLines().size());
        assertEquals(2, order.getLines().get(1).getItems().size());
        assertEquals("Frites", order.getLines().get(1).getItems().get(1).getProduct());

        for (LineKitchen line : order.getLines()) {
            dl.finishLine(line.getId());
            // Once every line is finished and passed to preparefinishOrder, the order is expected
            // to leave the open list and appear in today's history.
            dl.preparefinishOrder(line.getId());
        }
        assertNull(find(dl.loadTicketsKitchen(), ticket));
        assertTrue(find(dl.loadTicketsKitchenHistorik(new Date()), ticket).getLines().get(0).isFinished());
    }

    @Test
    public void duplicateAddIsRefusedAndUpdateMarksLines() throws Exception {
        DataLogicDK dl = dl();
        TicketInfo ticket = ticket();
        dl.addOrderKitchen(ticket);
        // The second add of the same ticket is expected to raise a notice and add nothing, so the
        // order keeps two lines.
        dl.addOrderKitchen(ticket);
        TestApp.waitFor(() -> TestApp.noticeShown("Le ticket source est déjà en service ."));
        assertEquals(2, find(dl.loadTicketsKitchen(), ticket).getLines().size());

        ticket.getLines().remove(0);
        ticket.addLine(line("Salade"));
        // After Pizza is removed and Salade added, all three lines are expected to stay: Pizza
        // marked Annulé, Salade Modifié and Menu with a null status.
        dl.updateOrderKitchen(ticket);
        List<LineKitchen> lines = find(dl.loadTicketsKitchen(), ticket).getLines();
        assertEquals(3, lines.size());
        assertEquals("Annulé", lines.stream().filter(l -> l.getProduct().equals("Pizza")).findFirst().get().getStatus());
        assertEquals("Modifié", lines.stream().filter(l -> l.getProduct().equals("Salade")).findFirst().get().getStatus());
        assertNull(lines.stream().filter(l -> l.getProduct().equals("Menu")).findFirst().get().getStatus());

        TicketInfo other = ticket();
        dl.addOrderKitchen(other);
        // The ticket's first line is now the Menu; both tickets hold a Burger with product id 1,
        // and only this ticket's Burger should reach 3 units.
        dl.updateItemsLine(new ProductTicket(1, "Burger", 3), ticket.getLines().get(0));
        lines = find(dl.loadTicketsKitchen(), ticket).getLines();
        assertEquals(3, lines.stream().filter(l -> l.getProduct().equals("Menu")).findFirst().get().getItems().get(0).getUnits(), 0);
        assertEquals(1, find(dl.loadTicketsKitchen(), other).getLines().get(1).getItems().get(0).getUnits(), 0);
    }

    @Test
    public void builtFromItsUrlListsTheOrders() throws Exception {
        TicketInfo ticket = ticket();
        dl().addOrderKitchen(ticket);
        String url = TestApp.get().getProperties().getProperty("db.URL");
        // A DAO built straight from db.URL with user APP and an empty password is expected to see
        // the order added through the app's bean.
        DataLogicDK dl = new DataLogicDK(url, "APP", "");
        dl.init(new Session(url));
        assertEquals(2, find(dl.loadTicketsKitchen(), ticket).getLines().size());
    }
}
